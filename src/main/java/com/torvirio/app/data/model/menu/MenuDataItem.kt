/*
 * Holds one menu entry as Gson reads it from JSON, with each @SerializedName tying a property to
 * its JSON key. Flags, quantities and most prices arrive as nullable strings. The ingredient, size
 * and extra-option lists are mutable properties, so they can be swapped after parsing.
 */
package com.torvirio.app.data.model.menu

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so any key missing from the JSON leaves that default in place.
 * The key "extra_options" fills allergiesAdd, which starts as an empty list rather than null.
 * menuDiscountPrice is a Float while menuPrice is a String. total_tax_percentage has no
 * annotation, so it matches a key of that exact name.
 */
data class MenuDataItem(
    @SerializedName("quantity")
    val quantity: String? = null,
    @SerializedName("serving_size_id")
    val serving_size_id: String? = null,
    @SerializedName("isMenuItem")
    val isMenuItem: String? = null,
    @SerializedName("combo_id")
    val combo_id: String? = null,
    @SerializedName("added_quantity")
    val added_quantity: String? = null,
    @SerializedName("out_of_stock")
    val outOfStock: String? = null,
    @SerializedName("optional_ingredient")
    var optionalIngredient: ArrayList<OptionalIngredientItem>? = null,
    @SerializedName("included_ingredient")
    var includedIngredient: ArrayList<IncludedIngredientItem>? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("menu_image")
    val menuImage: String? = null,
    @SerializedName("bg_color")
    val bgColor: String? = null,
    @SerializedName("is_veg")
    val isVeg: String? = null,
    @SerializedName("isJain")
    val isJain: String? = null,
    @SerializedName("required_ingredient")
    var requiredIngredient: ArrayList<RequiredIngredientItem>? = null,
    @SerializedName("extra_options")
    var allergiesAdd: ArrayList<AllergiesArrayItem> = ArrayList(),
    @SerializedName("grp_key_name")
    val grpKeyName: List<String?>? = null,
    @SerializedName("menu_discount_price")
    val menuDiscountPrice: Float? = null,
    @SerializedName("menu_price")
    val menuPrice: String? = null,
    @SerializedName("is_pizza")
    val isPizza: String? = null,
    @SerializedName("price_flag")
    val priceFlag: String? = null,
    @SerializedName("size")
    var size: ArrayList<SizeItem>? = null,
    @SerializedName("menu_name")
    val menuName: String? = null,
    @SerializedName("preparation_time")
    val preparationTime: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("is_active")
    val isActive: String? = null,
    var total_tax_percentage: String? = null
)
