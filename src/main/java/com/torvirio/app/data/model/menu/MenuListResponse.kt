/*
 * Gson model of a menu list reply: a status code, a message, a currency, and a list of items that
 * may each be null.
 */
package com.torvirio.app.data.model.menu

import com.google.gson.annotations.SerializedName

data class MenuListResponse(

	@field:SerializedName("code")
	val code: Int? = null,

	@field:SerializedName("data")
	val data: List<MenuDataItem?>? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("currency")
	val currency: String? = null
)
