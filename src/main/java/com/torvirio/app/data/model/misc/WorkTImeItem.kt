/*
 * Holds one work period from JSON: clock-in and clock-out strings, an id and a nested list of
 * breaks.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class WorkTImeItem(
	@SerializedName("clock_in")
	val clockIn: String? = null,

	@SerializedName("clock_out")
	val clockOut: String? = null,

	@SerializedName("id")
	val id: String? = null,

	@SerializedName("break_time")
	val breakTime: List<BreakTimeItem>? = null


)
