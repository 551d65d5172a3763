/*
 * Holds one ordered menu item as Gson parses it from JSON, with each SerializedName key mapped
 * onto a property. Prices, quantity, tax and the is_ flags arrive as strings, so callers parse
 * them before doing arithmetic or flag checks.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName
import com.torvirio.app.data.model.ComboItem
import com.torvirio.app.data.model.menu.AllergiesArrayItem

/**
 * Every parameter has a default, so absent JSON keys keep these values. isChecked, allergiesAdd
 * and is_markedAs_served are var, so they can change after parsing.
 */
data class ItemItem(
    @SerializedName("is_paid") val isPaid: String? = null,
    @SerializedName("menu_discount_price") val menuDiscountPrice: String? = null,
    var isChecked: Boolean=false,
    @SerializedName("is_priority") val isPriority: String? = null,
    @SerializedName("menu_price") val menuPrice: String? = null,
    @SerializedName("quantity") val quantity: String? = null,
    @SerializedName("is_marked_as_served") var is_markedAs_served: String? = null,
    @SerializedName("item_OD_id") val itemOD_id: String? = null,
    @SerializedName("cart_item_id") val item_cart_id: String? = null,
    @SerializedName("notes") val notes: String? = null,
    @SerializedName("is_pizza") val isPizza: String? = null,
    @SerializedName("extra_toping") val extraToping: List<ExtraTopingItem?>? = null,
    @SerializedName("extra_options") var allergiesAdd: ArrayList<AllergiesArrayItem> = arrayListOf(),
    @SerializedName("menu_name") val menuName: String? = null,
    @SerializedName("tax_percentage") val taxPercentage: String? = null,
    @SerializedName("item_status") val itemStatus: String? = null,
    @SerializedName("menu_id") val menuId: String? = null,
    @SerializedName("combo") val combo: List<ComboItem?>? = null,
    @SerializedName("is_cloud_kitchen") val isCloudKitchen:String?=null
)
