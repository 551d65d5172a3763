/*
 * Holds a mobile orders reply mapped by Gson: a status code and message, a list of MobileOrderItem
 * entries, table names, and several totals.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * The totals and active-order count arrive as strings, so callers must parse them before doing
 * arithmetic; "Total" is matched with its capital letter.
 */
data class NewMobileOrdersResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("data") val data: List<MobileOrderItem>? = null,
    @SerializedName("Total") val total: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("grand_total") val grandTotal: String? = null,
    @SerializedName("all_order_total") val allOrderTotal: String? = null,
    @SerializedName("table_list") val tableList: List<String>? = null,
    @SerializedName("total_active_orders") val totalActiveOrders: String? = null
)
