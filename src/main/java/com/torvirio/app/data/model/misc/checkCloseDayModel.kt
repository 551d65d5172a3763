/*
 * Carries a close-day check reply, where can_close arrives as a string rather than a boolean.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class checkCloseDayModel(

	@SerializedName("code")
	val code: Int? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("can_close")
	val can_close: String? = null

)
