package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName
import com.torvirio.app.data.model.table.ReservationData

/**
 * Both data and each ReservationData entry in it may be null.
 */
data class TableReservationResponse(

    @SerializedName("code")
    val code: Int? = null,

    @SerializedName("data")
    val data: List<ReservationData?>? = null,

    @SerializedName("message")
    val message: String? = null
)
