/*
 * One sales platform's row as Gson reads it: order count, gross sales, tax and final net sale are
 * strings defaulting to "0".
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class Platform(
    @SerializedName("platform") val platform: String = "",
    @SerializedName("orders") val orders: String = "0",
    @SerializedName("gross_sales") val grossSales: String = "0",
    @SerializedName("tax") val tax: String = "0",
    @SerializedName("final_net_sale") val finalNetSale: String = "0"
)
