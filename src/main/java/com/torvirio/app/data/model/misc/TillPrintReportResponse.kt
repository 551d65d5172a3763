package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Reply of print_till_report.
 */
data class TillPrintReportResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null
)
