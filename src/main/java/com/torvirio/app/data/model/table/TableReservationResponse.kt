/*
 * Wraps a reservation API reply: a numeric code, a message and the reservation list.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

data class TableReservationResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String = "",
    @SerializedName("data") val data: List<TableReservationData> = emptyList()
)
