/*
 * Gson model of void totals, holding order count, gross sales, tax, net sale, refund amount and
 * net after refund, all as strings.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to "0", so Kotlin also generates a no-argument constructor.
 */
data class VoidSummary(
    @SerializedName("total_orders")
    val totalOrders: String = "0",
    @SerializedName("gross_sales")
    val grossSales: String = "0",
    @SerializedName("tax")
    val tax: String = "0",
    @SerializedName("net_sale")
    val netSale: String = "0",
    @SerializedName("refund_amount")
    val refundAmount: String = "0",
    @SerializedName("net_after_refund")
    val netAfterRefund: String = "0"
)
