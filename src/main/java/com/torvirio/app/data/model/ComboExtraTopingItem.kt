/*
 * Gson model for one combo topping line; quantity and price stay as text, so callers must parse
 * them before doing any arithmetic.
 */
package com.torvirio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Because every field has a default, the class gets a no-argument constructor, so fields missing
 * from the JSON stay null.
 */
data class ComboExtraTopingItem(

	@field:SerializedName("quantity")
	val quantity: String? = null,

	@field:SerializedName("ingredient_id")
	val ingredientId: String? = null,

	@field:SerializedName("ingredient_name")
	val ingredientName: String? = null,

	@field:SerializedName("price")
	val price: String? = null,

	@field:SerializedName("modifier_type")
	val modifierType: String? = null,

	@field:SerializedName("is_chargeble")
	val isChargeble: String? = null,

	@field:SerializedName("ingredient_type")
	val ingredientType: String? = null,

	@field:SerializedName("prefix_type")
	val prefixType: String? = null
)
