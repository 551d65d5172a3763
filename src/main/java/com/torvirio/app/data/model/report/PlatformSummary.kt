/*
 * Totals of orders, gross sales, tax and final net sale, read by Gson as strings that default to
 * "0".
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class PlatformSummary(
    @SerializedName("total_orders") val totalOrders: String = "0",
    @SerializedName("total_gross_sales") val totalGrossSales: String = "0",
    @SerializedName("total_tax") val totalTax: String = "0",
    @SerializedName("total_final_net_sale") val totalFinalNetSale: String = "0"
)
