/*
 * Holds one menu entry of a combo as Gson maps it from the JSON keys named in SerializedName.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class ComboMenuDataItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("menu_name") val menu_name: String? = null,
    @SerializedName("menu_price") val menu_price: String? = null,
    @SerializedName("menu_image") val menu_image: String? = null,
    @SerializedName("is_active") val is_active: String? = null,
    @SerializedName("combo_id") val combo_id: String? = null,
    @SerializedName("category_id") val category_id: String? = null,
    @SerializedName("is_chargeable") val is_chargeable: String? = null,
    @SerializedName("optional_ingredient") val optional_ingredient: List<Any>? = null,
    @SerializedName("required_ingredient") val required_ingredient: List<Any>? = null
)
