/*
 * Describes one table decoded by Gson, with its seat count, free-time value and occupancy all kept
 * as raw nullable strings.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * averageFreeTime alone is a var, so it can be reassigned after decoding.
 */
data class FutureAvailableTableItem(

    @field:SerializedName("table_id")
    val tableId: String? = null,

    @field:SerializedName("table_name")
    val tableName: String? = null,

    @field:SerializedName("number_of_person")
    val numberOfPerson: String? = null,

    @field:SerializedName("average_free_time")
    var averageFreeTime: String? = null,

    @field:SerializedName("is_occupied")
    val isOccupied: String? = null
)
