/*
 * Holds one menu entry parsed by Gson from JSON, each property bound to its JSON key by a
 * field-level SerializedName. Flags, prices and ids arrive as nullable strings, so callers must
 * null-check and parse them, while menuDiscountPrice alone is numeric. The ingredient, size and
 * tax properties are var and can be replaced after parsing.
 */
package com.torvirio.app.data.model.menu

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and the
 * extra_options list stays empty rather than null when its key is absent. total_tax_percentage has
 * no annotation and matches its own field name.
 */
data class DataItem(

	@field:SerializedName("quantity")
	val quantity: String? = null,

	@field:SerializedName("serving_size_id")
	val serving_size_id: String? = null,

	@field:SerializedName("isMenuItem")
	val isMenuItem: String? = null,

	@field:SerializedName("combo_id")
	val combo_id: String? = null,

	@field:SerializedName("added_quantity")
	val added_quantity: String? = null,

	@field:SerializedName("out_of_stock")
	val outOfStock: String? = null,

	@field:SerializedName("optional_ingredient")
	var optionalIngredient: ArrayList<OptionalIngredientItem>? = null,

	@field:SerializedName("included_ingredient")
	var includedIngredient: ArrayList<IncludedIngredientItem>? = null,

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("menu_image")
	val menuImage: String? = null,

	@field:SerializedName("bg_color")
	val bgColor: String? = null,

	@field:SerializedName("is_veg")
	val isVeg: String? = null,

	@field:SerializedName("required_ingredient")
    var requiredIngredient: ArrayList<RequiredIngredientItem>? = null,

	@field:SerializedName("extra_options")
    var allergiesAdd: ArrayList<AllergiesArrayItem> = arrayListOf(),

	@field:SerializedName("grp_key_name")
	val grpKeyName: List<String>? = null,

	@field:SerializedName("menu_discount_price")
	val menuDiscountPrice: Float? = null,

	@field:SerializedName("menu_price")
	val menuPrice: String? = null,

	@field:SerializedName("is_pizza")
	val isPizza: String? = null,

	@field:SerializedName("price_flag")
	val priceFlag: String? = null,

	@field:SerializedName("size")
	var size: ArrayList<SizeItem>? = null,

	@field:SerializedName("menu_name")
	val menuName: String? = null,

	@field:SerializedName("preparation_time")
	val preparationTime: String? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("is_active")
	val isActive: String? = null
	,var total_tax_percentage:String? = null
)
