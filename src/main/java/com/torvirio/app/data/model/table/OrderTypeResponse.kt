/*
 * Wraps an order type reply; code arrives as text, and data is null if absent.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

data class OrderTypeResponse(
    @SerializedName("code") val code: String = "",
    @SerializedName("data") val data: OrderType? = null,
    @SerializedName("message") val message: String = ""
)
