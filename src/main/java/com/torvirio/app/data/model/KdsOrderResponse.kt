package com.torvirio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of pos_view_details_item_status.
 */
data class KdsOrderResponse(

	@field:SerializedName("code")
	val code: Int? = null,

	@field:SerializedName("message")
	val message: String? = null,
	@field:SerializedName("data")
	val data: List<KdsItemStatus>? = null
)
