/*
 * Pairs a reservation timetable's tables with its time slots.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

/**
 * Both lists default to empty when the field is absent.
 */
data class TimeTableData(
    @SerializedName("table_list") val tableList: List<ReservationTableItem> = emptyList(),
    @SerializedName("time_slot_list") val timeSlotList: List<ReservationSlotItem> = emptyList()
)
