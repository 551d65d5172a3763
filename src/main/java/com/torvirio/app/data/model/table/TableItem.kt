/*
 * Gson model for one table's live state, where flags, counts and totals all arrive as strings with
 * fallback defaults.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

data class TableItem(
    @SerializedName("is_occupied") val isOccupied: String = "N",
    @SerializedName("table_id") val tableId: String = "",
    @SerializedName("number_of_person") val numberOfPerson: String = "",
    @SerializedName("order_id") val orderId: String = "",
    @SerializedName("remainTimeAndStatus") val remainTimeAndStatus: String = "",
    @SerializedName("table_name") val tableName: String = "",
    @SerializedName("total") val total: String = "0",
    @SerializedName("is_reserved") val isReserved: String = "N",
    @SerializedName("booking_time") val bookingTime: String = ""
)
