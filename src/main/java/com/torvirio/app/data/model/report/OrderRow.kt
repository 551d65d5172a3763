/*
 * Models one order-type row of a sales report read from JSON. Counts and amounts are strings that
 * default to "0", so callers must parse them before doing arithmetic, and refund may be null.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class OrderRow(
    @SerializedName("order_type") val orderType: String = "",
    @SerializedName("order_count") val orderCount: String = "0",
    @SerializedName("gross_sales") val grossSales: String = "0",
    @SerializedName("tax") val tax: String = "0",
    @SerializedName("net_sale") val netSale: String = "0",
    @SerializedName("refund") val refund: RefundInfo? = null,
    @SerializedName("net_after_refund") val netAfterRefund: String = "0",
)
