/*
 * Wraps a till report reply: a status code and message, with the report in data.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

/**
 * data is null when the reply has no report, so callers must check it.
 */
data class TillReportResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String = "",
    @SerializedName("data") val data: TillReportData? = null
)
