/*
 * Gson target for the print data: the text sections in dataStr plus branchImage, orderId,
 * ipAddress and port, all strings that default to null.
 */
package com.torvirio.app.data.model.orderhistoryprint

import com.google.gson.annotations.SerializedName

data class OrderHistoryPrintData(
    @SerializedName("branchImage")
    val branchImage: String? = null,
    @SerializedName("dataStr")
    val dataStr: OrderHistoryPrintDataStr? = null,
    @SerializedName("port")
    val port: String? = null,
    @SerializedName("orderId")
    val orderId: String? = null,
    @SerializedName("ipAddress")
    val ipAddress: String? = null
)
