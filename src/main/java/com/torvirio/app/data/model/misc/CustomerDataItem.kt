package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * One customer as served by the local-DB customer endpoints and as stored in the Customer table.
 * The property order is the positional order used by SaveCustomersTransaction.
 */
data class CustomerDataItem(

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("index")
	val index: Int? = null,

	@field:SerializedName("fullname")
	val fullname: String? = null,

	@field:SerializedName("mobile_number")
	val mobile_number: String? = null,

	@field:SerializedName("email_address")
	val email_address: String? = null,

	@field:SerializedName("country_code")
	val country_code: String? = null,

	@field:SerializedName("address")
	val address: String? = null,

	@field:SerializedName("credit_limit")
	val credit_limit: String? = null,

	@field:SerializedName("remaining_credit_amount")
	val remaining_credit_amount: String? = null,

	@field:SerializedName("note")
	val note: String? = null,

	@field:SerializedName("total_reward_point")
	val total_reward_point: String? = null,

	@field:SerializedName("total_redeem")
	val total_redeem: String? = null,

	@field:SerializedName("is_active")
	val is_active: String? = null,

	@field:SerializedName("card_uid")
	val card_uid: String? = null
)
