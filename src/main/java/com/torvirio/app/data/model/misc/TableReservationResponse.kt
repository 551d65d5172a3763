package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Both data and each ReservationItem entry in it may be null.
 */
data class TableReservationResponse(

    @SerializedName("code")
    val code: Int? = null,

    @SerializedName("data")
    val data: List<ReservationItem?>? = null,

    @SerializedName("message")
    val message: String? = null
)
