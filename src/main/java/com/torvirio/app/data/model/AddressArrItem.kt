/*
 * Gson model for one address entry; the coordinates arrive as strings and every field may be null.
 */
package com.torvirio.app.data.model

import com.google.gson.annotations.SerializedName

data class AddressArrItem(

	@field:SerializedName("address")
	val address: String? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("lat")
	val lat: String? = null,

	@field:SerializedName("long")
	val jsonMemberLong: String? = null
)
