/*
 * Gson-mapped response envelope for till report details, pairing a numeric code and message with
 * an optional details payload.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class TillReportDetailsResponse(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("data")
    val data: TillReportDetailsData? = null
)
