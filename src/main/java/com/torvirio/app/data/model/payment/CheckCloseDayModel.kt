/*
 * Holds a status reply with code, flag and message; a key missing from the JSON leaves its field
 * null.
 */
package com.torvirio.app.data.model.payment

import com.google.gson.annotations.SerializedName

data class CheckCloseDayModel(

	@field:SerializedName("code")
	val code: Int? = null,

	@field:SerializedName("flag")
	val flag: String? = null,

	@field:SerializedName("message")
	val message: String? = null
)
