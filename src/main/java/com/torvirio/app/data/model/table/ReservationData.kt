/*
 * Holds one reservation as read from JSON, with each property bound by Gson's SerializedName to a
 * snake_case key.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin generates a no-argument constructor that Gson can use,
 * leaving any absent key at its empty value.
 */
data class ReservationData(
    @SerializedName("table_name") val tableName: List<String> = emptyList(),
    @SerializedName("table_id") val tableId: List<String> = emptyList(),
    @SerializedName("order_id") val orderId: String = "",
    @SerializedName("full_name") val fullName: String = "",
    @SerializedName("mobile") val mobile: String = "",
    @SerializedName("reservation_date") val reservationDate: String = "",
    @SerializedName("reservation_time") val reservationTime: String = "",
    @SerializedName("booking_time_slot") val bookingTimeSlot: String = "",
    @SerializedName("booking_time_slot_list") val bookingTimeSlotList: List<String> = emptyList(),
    @SerializedName("no_of_people") val noOfPeople: String = "",
    @SerializedName("payment_status") val paymentStatus: String = "",
    @SerializedName("booking_amount") val bookingAmount: String = "",
    @SerializedName("customer_id") val customerId: String = "",
    @SerializedName("decline_reason") val declineReason: String = "",
    @SerializedName("email") val email: String = "",
    @SerializedName("is_book") val isBook: String = "",
    @SerializedName("is_cancel") val isCancel: String = "",
    @SerializedName("refund_amount") val refundAmount: String = "",
    @SerializedName("payment_type") val paymentType: String = ""
)
