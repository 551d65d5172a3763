/*
 * Holds one top-item report row: item name, quantity and amount, all read as strings.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

data class ReportTopItem(
    @SerializedName("item_name") val itemName: String = "",
    @SerializedName("qty")       val qty: String = "0",
    @SerializedName("amount")    val amount: String = "0"
)
