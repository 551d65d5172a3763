/*
 * Gson model for one reservable table, where missing keys keep the declared defaults instead of
 * becoming null.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

data class ReservationTableItem(
    @SerializedName("table_name") val tableName: String = "",
    @SerializedName("table_id") val tableId: Int = 0,
    @SerializedName("is_chargable") val isChargable: String = "N",
    @SerializedName("capacity") val capacity: String = "0",
    @SerializedName("booking_amount") val bookingAmount: String? = null,
    @SerializedName("table_type_name") val tableTypeName: String? = null,
    @SerializedName("next_table_booking_startTime") val nextBookingStartTime: String = ""
)
