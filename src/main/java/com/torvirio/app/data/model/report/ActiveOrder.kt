/*
 * Holds one order type's count and money totals from report JSON, which Gson maps from the
 * snake_case keys.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

/**
 * Amounts stay strings, and keys missing from the JSON keep their "0" defaults.
 */
data class ActiveOrder(
    @SerializedName("order_type") val orderType: String = "",
    @SerializedName("order_count") val orderCount: String = "0",
    @SerializedName("gross_sale") val grossSale: String = "0",
    @SerializedName("tax") val tax: String = "0",
    @SerializedName("tip") val tip: String = "0",
    @SerializedName("net_sale") val netSale: String = "0"
)
