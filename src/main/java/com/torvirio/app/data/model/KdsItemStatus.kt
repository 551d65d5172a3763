package com.torvirio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * KDS state of one cart line; item_status is "bump" or "cooking".
 */
data class KdsItemStatus(

	@field:SerializedName("cart_item_id")
	val cart_item_id: String? = null,

	@field:SerializedName("item_status")
	val item_status: String? = null
)
