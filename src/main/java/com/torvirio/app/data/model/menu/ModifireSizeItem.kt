/*
 * Gson model of one serving size for a modifier, linking pizza and serving size ids; the size
 * price arrives as a string, not a number.
 */
package com.torvirio.app.data.model.menu

import com.google.gson.annotations.SerializedName

data class ModifireSizeItem(

	@field:SerializedName("restaurant_pizza_id")
	val restaurantPizzaId: String? = null,

	@field:SerializedName("serving_size_id")
	val servingSizeId: String? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("serving_size_prices")
	val servingSizePrices: String? = null,

	@field:SerializedName("serving_name")
	val servingName: String? = null
)
