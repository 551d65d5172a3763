/*
 * Wraps the print data with code, success and message; each stays null when its JSON key is
 * missing.
 */
package com.torvirio.app.data.model.orderhistoryprint

import com.google.gson.annotations.SerializedName

data class OrderHistoryPrintResponse(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("data")
    val data: OrderHistoryPrintData? = null,
    @SerializedName("success")
    val success: Boolean? = null,
    @SerializedName("message")
    val message: String? = null
)
