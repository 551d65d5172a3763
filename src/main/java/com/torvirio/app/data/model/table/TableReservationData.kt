/*
 * Holds one table reservation record parsed from JSON by Gson, with each snake_case key mapped to
 * a camelCase property. A reservation carries lists of table names and ids, so one booking can
 * span several tables.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor for Gson; keys missing
 * from the JSON keep these empty values. Counts, amounts and the book and cancel flags stay
 * strings, so callers parse them.
 */
data class TableReservationData(
    @SerializedName("table_name") val tableName: List<String> = emptyList(),
    @SerializedName("table_id") val tableId: List<String> = emptyList(),
    @SerializedName("order_id") val orderId: String = "",
    @SerializedName("full_name") val fullName: String = "",
    @SerializedName("mobile") val mobile: String = "",
    @SerializedName("reservation_date") val reservationDate: String = "",
    @SerializedName("reservation_time") val reservationTime: String = "",
    @SerializedName("booking_time_slot") val bookingTimeSlot: String = "",
    @SerializedName("no_of_people") val noOfPeople: String = "",
    @SerializedName("payment_status") val paymentStatus: String = "",
    @SerializedName("booking_amount") val bookingAmount: String = "",
    @SerializedName("customer_id") val customerId: String = "",
    @SerializedName("is_book") val isBook: String = "",
    @SerializedName("is_cancel") val isCancel: String = "",
    @SerializedName("email") val email: String = "",
    @SerializedName("payment_type") val paymentType: String = ""
)
