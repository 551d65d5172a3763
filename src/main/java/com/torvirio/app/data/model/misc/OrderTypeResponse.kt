/*
 * Gson envelope for order types: an integer code, message text and a nullable list of
 * OrderTypeItem entries.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class OrderTypeResponse(
	@SerializedName("code") val code:Int? = null,
	@SerializedName("message") val message:String? = null,
	@SerializedName("data") val data:List<OrderTypeItem>? = null
)
