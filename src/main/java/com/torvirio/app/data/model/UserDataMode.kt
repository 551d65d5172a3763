package com.torvirio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of pos_UserDetils. success() gives "Y" when code is 200.
 */
data class UserDataMode(

	@field:SerializedName("code")
	val code: Int? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("data")
	val data: List<DataItem>? = null
) {
	fun success(): String = if (code == 200) "Y" else "N"
}
