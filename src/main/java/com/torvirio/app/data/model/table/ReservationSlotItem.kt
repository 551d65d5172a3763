/*
 * Carries one open booking time, read from the available_time JSON key.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

data class ReservationSlotItem(
    @SerializedName("available_time") val availableTime: String = ""
)
