/*
 * Wraps a timetable reply: status code, message, a booking amount kept as a string, and the
 * timetable.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

/**
 * Unlike the till reply, data defaults to an empty timetable, not null.
 */
data class TimeTableResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String = "",
    @SerializedName("token_booking_amount") val tokenBookingAmount: String = "0",
    @SerializedName("table_DineIn_Bo_time") val tableDineInBoTime: String = "",
    @SerializedName("data") val data: TimeTableData = TimeTableData()
)
