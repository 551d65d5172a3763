/*
 * Gson maps snake_case JSON keys onto the sale, tax and tip amounts for one order type.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

/**
 * Amounts stay strings, so callers parse them before doing arithmetic.
 */
data class BranchPerformance(
    @SerializedName("gross_sale") val grossSale: String = "0",
    @SerializedName("net_sale") val netSale: String = "0",
    @SerializedName("tax") val tax: String = "0",
    @SerializedName("tip") val tip: String = "0",
    @SerializedName("order_type") val orderType: String = ""
)
