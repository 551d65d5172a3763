package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Reply of print_till_report: data is the receipt that EscPosPrinter.printAll prints.
 */
data class TillPrintReportResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: Data? = null
)
