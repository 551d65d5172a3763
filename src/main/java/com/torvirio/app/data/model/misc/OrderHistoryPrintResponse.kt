/*
 * Gson envelope for order-history print results: an integer code, message text and one Data
 * payload.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class OrderHistoryPrintResponse(

	@SerializedName("code") val code:Int? = null,
	@SerializedName("message") val message:String? = null,
	@SerializedName("data") val data:Data? = null
)
