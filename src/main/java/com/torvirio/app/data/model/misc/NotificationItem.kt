/*
 * Describes one notification as Gson reads it from JSON: sender and recipient names, emails and
 * mobiles, plus title, message, date, read flag and order id.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String defaulting to null, so Kotlin gives Gson a no-argument
 * constructor and absent keys stay null; isRead and orderId arrive as text, so callers compare
 * strings.
 */
data class NotificationItem(
    @SerializedName("notification_type") val notificationType: String? = null,
    @SerializedName("to_user_email") val toUserEmail: String? = null,
    @SerializedName("notification_date") val notificationDate: String? = null,
    @SerializedName("from_user_full_name") val fromUserFullName: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("to_user_last_name") val toUserLastName: String? = null,
    @SerializedName("to_user_mobile") val toUserMobile: String? = null,
    @SerializedName("is_read") val isRead: String? = null,
    @SerializedName("from_user_email") val fromUserEmail: String? = null,
    @SerializedName("from_user_first_name") val fromUserFirstName: String? = null,
    @SerializedName("to_user_first_name") val toUserFirstName: String? = null,
    @SerializedName("from_user_mobile") val fromUserMobile: String? = null,
    @SerializedName("from_user_last_name") val fromUserLastName: String? = null,
    @SerializedName("to_user_full_name") val toUserFullName: String? = null,
    @SerializedName("order_id") val orderId: String? = null
)
