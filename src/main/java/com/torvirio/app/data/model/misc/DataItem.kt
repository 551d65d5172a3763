/*
 * Holds one product entry parsed from JSON by Gson, keeping price, quantity, stock flag and
 * minimum quantity as raw strings rather than numbers.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName
import com.torvirio.app.data.model.menu.SizeItem

/**
 * Key names are matched exactly, including mixed case such as Product_id; the size list and each
 * of its elements may be null.
 */
data class DataItem(

	@field:SerializedName("out_of_stock")
	val outOfStock: String? = null,

	@field:SerializedName("Product_id")
	val productId: String? = null,

	@field:SerializedName("Price")
	val price: String? = null,

	@field:SerializedName("is_less")
	val isLess: String? = null,

	@field:SerializedName("Quantity")
	val quantity: String? = null,

	@field:SerializedName("Product_name")
	val productName: String? = null,

	@field:SerializedName("minimum_quantity")
	val minimumQuantity: String? = null,

	@field:SerializedName("size")
	val size: List<SizeItem?>? = null
)
