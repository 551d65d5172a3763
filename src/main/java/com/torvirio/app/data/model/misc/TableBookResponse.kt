/*
 * Gson-mapped booking reply holding a status code, a message and a booking id, each null when its
 * key is missing.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class TableBookResponse(

    @SerializedName("code")
    val code: Int? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("booking_id")
    val booking_id: String? = null
    )
