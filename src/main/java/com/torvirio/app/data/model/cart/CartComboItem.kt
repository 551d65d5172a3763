/*
 * Describes one menu entry inside a cart combo as Gson maps it. It carries stock, size, quantity,
 * serving price and cooking status as nullable strings, plus nested modifiers and extra options.
 */
package com.torvirio.app.data.model.cart

import com.google.gson.annotations.SerializedName
import com.torvirio.app.data.model.menu.AllergiesArrayItem

/**
 * allergiesAdd is filled from the "extra_options" key and starts as an empty mutable list instead
 * of null, unlike the other fields.
 */
data class CartComboItem(
    @SerializedName("out_of_stock") val outOfStock: String? = null,
    @SerializedName("is_pizza") val isPizza: String? = null,
    @SerializedName("menu_name") val menuName: String? = null,
    @SerializedName("qty") val qty: String? = null,
    @SerializedName("size_id") val sizeId: String? = null,
    @SerializedName("combo_modifier") val comboModifier: List<CartComboModifier>? = null,
    @SerializedName("extra_options") var allergiesAdd: ArrayList<AllergiesArrayItem> = ArrayList(),
    @SerializedName("menu_id") val menuId: String? = null,
    @SerializedName("servingprice") val servingprice: String? = null,
    @SerializedName("cooking_bump_status") val cookingBumpStatus: String? = null,
)
