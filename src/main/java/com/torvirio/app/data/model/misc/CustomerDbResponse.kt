package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Reply of the local-DB customer endpoints (getLocalCustomer, getSomeLocalCustomer).
 */
data class CustomerDbResponse(

	@field:SerializedName("code")
	val code: Int? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("data")
	val data: List<CustomerDataItem>? = null
)
