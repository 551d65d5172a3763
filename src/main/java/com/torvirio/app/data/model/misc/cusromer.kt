/*
 * Carries a reply with a status code, a message and a customer name, each null when absent.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class cusromer(

	@SerializedName("code")
	val code: Int? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("customer_name")
	val customer_name: String? = null

)
