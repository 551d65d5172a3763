/*
 * Holds a Gson-parsed reply: a numeric code, a message and a status, each nullable.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class DataPaytmResponse(

	@field:SerializedName("code")
	val code: Int? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: String? = null
)
