/*
 * Holds a smaller order line with only ids, name, price, quantity and notes, read by Gson under
 * the same JSON keys that ItemItem uses.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class MobileOrderItem_Item(
    @SerializedName("menu_id") val menuId: String? = null,
    @SerializedName("menu_name") val menuName: String? = null,
    @SerializedName("menu_price") val menuPrice: String? = null,
    @SerializedName("quantity") val quantity: String? = null,
    @SerializedName("notes") val notes: String? = null,
    @SerializedName("item_OD_id") val itemOdId: String? = null,
    @SerializedName("cart_item_id") val cartItemId: String? = null
)
