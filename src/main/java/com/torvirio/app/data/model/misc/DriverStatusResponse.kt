package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Reply of pos_driver_status; nothing reads more than code/message yet.
 */
data class DriverStatusResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null
)
