/*
 * Gson envelope for a notification list reply: code, message and NotificationItem entries.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * A missing data key leaves null, not an empty list.
 */
data class NotificationListResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("data") val data: List<NotificationItem>? = null,
    @SerializedName("message") val message: String? = null
)
