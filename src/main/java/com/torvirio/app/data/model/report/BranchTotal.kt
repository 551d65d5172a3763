/*
 * Holds branch-level totals for sales, tax, tip and order count, which Gson reads from snake_case
 * JSON keys.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

/**
 * Numeric values are kept as strings that default to "0".
 */
data class BranchTotal(
    @SerializedName("gross_sale") val grossSale: String = "0",
    @SerializedName("tax") val tax: String = "0",
    @SerializedName("tip") val tip: String = "0",
    @SerializedName("net_sale") val netSale: String = "0",
    @SerializedName("order_count") val orderCount: String = "0"
)
