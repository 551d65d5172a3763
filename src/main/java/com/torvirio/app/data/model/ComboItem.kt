/*
 * Holds one combo line read from JSON by Gson, with each property bound to its JSON key; quantity,
 * price and the id fields stay strings.
 */
package com.torvirio.app.data.model

import com.google.gson.annotations.SerializedName
import com.torvirio.app.data.model.menu.AllergiesArrayItem

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and keys missing from
 * the JSON keep their defaults, such as an empty extra_options list.
 */
data class ComboItem(

	@field:SerializedName("quantity")
	val quantity: String? = null,

	@field:SerializedName("price")
	val price: String? = null,

	@field:SerializedName("menu_name")
	val menuName: String? = null,

	@field:SerializedName("combo_extra_toping")
	val comboExtraToping: List<ComboExtraTopingItem>? = null,

	@field:SerializedName("extra_options")
	var allergiesAdd: ArrayList<AllergiesArrayItem> = ArrayList(),

	@field:SerializedName("is_chargeble")
	val isChargeble: String? = null,

	@field:SerializedName("menu_id")
	val menuId: String? = null,

	@field:SerializedName("id")
	val id: String? = null
)
