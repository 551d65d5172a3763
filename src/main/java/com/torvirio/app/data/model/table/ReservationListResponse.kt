/*
 * Wraps a reservation list reply: numeric code, message and ReservationData entries, defaulting to
 * zero or empty.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

data class ReservationListResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String = "",
    @SerializedName("data") val data: List<ReservationData> = emptyList()
)
