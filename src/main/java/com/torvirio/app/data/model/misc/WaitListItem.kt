/*
 * Holds one waiting-list entry as Gson reads it from JSON, with every key mapped onto a nullable
 * string property.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Gson matches key names exactly, including the capitals in Waiting_id and Country_code. Persons
 * and times stay strings, so callers must parse them.
 */
data class WaitListItem(
	@SerializedName("Waiting_id")
	val waitingId: String? = null,

	@SerializedName("persons")
	val persons: String? = null,

	@SerializedName("entry_time")
	val entryTime: String? = null,

	@SerializedName("notes")
	val notes: String? = null,

	@SerializedName("Country_code")
	val countryCode: String? = null,

	@SerializedName("customer_number")
	val customerNumber: String? = null,

	@SerializedName("waiting_time")
	val waitingTime: String? = null,

	@SerializedName("customer_name")
	val customerName: String? = null
)
