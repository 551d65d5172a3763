/*
 * Gson model of one top-selling menu item, whose quantity and amount arrive as text and default to
 * "0".
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class TopSellingItem(
    @SerializedName("menu_name")
    val menuName: String = "",
    @SerializedName("quantity")
    val quantity: String = "0",
    @SerializedName("amount")
    val amount: String = "0"
)
