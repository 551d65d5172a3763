/*
 * Holds one report row per order type; Gson maps the snake_case keys, and numbers stay strings.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

data class ReportOrderTypeItem(
    @SerializedName("order_type") val orderType: String = "",
    @SerializedName("count")      val count: String = "0",
    @SerializedName("amount")     val amount: String = "0"
)
