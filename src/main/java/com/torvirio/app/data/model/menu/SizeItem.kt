package com.torvirio.app.data.model.menu

import com.google.gson.annotations.SerializedName

/**
 * One serving size of a menu item; the price is a string, as in ModifireSizeItem.
 */
data class SizeItem(

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("serving_name")
	val servingName: String? = null,

	@field:SerializedName("serving_price")
	val servingPrice: String? = null,

	@field:SerializedName("serving_size_id")
	val servingSizeId: String? = null
)
