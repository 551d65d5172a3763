/*
 * One row of an order-value table, keyed by order type and status, where the count and net sale
 * stay strings that default to "0".
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class OrderValueRow(
    @SerializedName("order_type") val orderType: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("order_count") val orderCount: String = "0",
    @SerializedName("net_sale") val netSale: String = "0",
)
