/*
 * Pairs an order count with a net sale total, both strings defaulting to "0".
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class GrandTotal(

    @SerializedName("order_count")
    val orderCount: String = "0",

    @SerializedName("net_sale")
    val netSale: String = "0",
)
