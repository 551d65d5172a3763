/*
 * Wraps a waiting-list reply: a status code, a message, the entries and the future available
 * tables, each null when its key is missing.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class WaitListResponse(

	@SerializedName("code")
	val code: Int? = null,

	@SerializedName("data")
	val data: List<WaitListItem>? = null,

	@SerializedName("message")
	val message: String? = null,

	@SerializedName("future_available_tables")
	val futureAvailableTables: List<FutureAvailableTableItem>? = null

)
