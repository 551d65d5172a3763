/*
 * Carries account data read from JSON by Gson, covering profile, contact, credit, reward-point and
 * address fields, with each value bound to its JSON key and kept as text.
 */
package com.torvirio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Most string properties default to an empty string, but remainingCreditAmount, addressArr and
 * card_uid default to null; card_uid has no SerializedName, so Gson matches it to a JSON key
 * spelled exactly card_uid.
 */
data class DataItem(

	@field:SerializedName("note")
	val note: String? = "",

	@field:SerializedName("address")
	val address: String? = "",

	@field:SerializedName("is_active")
	val isActive: String? = "",

	@field:SerializedName("total_redeem")
	val totalRedeem: String? = "",

	@field:SerializedName("address_id")
	val addressId: String? = "",

	@field:SerializedName("credit_limit")
	val creditLimit: String? = "",

	@field:SerializedName("country_code")
	val countryCode: String? = "",

	@field:SerializedName("email_address")
	val emailAddress: String? = "",

	@field:SerializedName("dob")
	val dob: String? = "",

	@field:SerializedName("address_Arr")
	val addressArr: List<AddressArrItem>? = null,

	@field:SerializedName("id")
	val id: String? = "",

	@field:SerializedName("fullname")
	val fullname: String? = "",

	@field:SerializedName("mobile_number")
	val mobileNumber: String? = "",

	@field:SerializedName("total_reward_point")
	val totalRewardPoint: String? = "",

	@field:SerializedName("remaining_credit_amount")
	val remainingCreditAmount: String? = null,

	var card_uid: String? = null


)
