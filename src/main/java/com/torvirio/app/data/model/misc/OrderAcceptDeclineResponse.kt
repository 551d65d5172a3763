/*
 * Gson envelope for an order accept or decline reply: code, message and channel name.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Each field stays null when its key is absent.
 */
data class OrderAcceptDeclineResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("channel_name") val channelName: String? = null
)
