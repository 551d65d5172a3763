/*
 * Carries headline report totals from JSON, each kept as a string that defaults to "0" when its
 * key is missing.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

/**
 * Callers must parse these strings before doing any arithmetic.
 */
data class GrandSummary(

    @SerializedName("gross_sale")
    val grossSale: String = "0",

    @SerializedName("net_sale")
    val netSale: String = "0",

    @SerializedName("total_orders")
    val totalOrders: String = "0",

    @SerializedName("active_orders")
    val activeOrders: String = "0",

    @SerializedName("new_void")
    val newVoid: String = "0",

    @SerializedName("swiggy_zomato_sale")
    val swiggyZomatoSale: String = "0",

    @SerializedName("total_order_value")
    val totalOrderValue: String = "0",
)
