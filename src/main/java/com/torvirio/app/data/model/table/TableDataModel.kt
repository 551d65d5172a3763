/*
 * Gson model pairing a status code and total amount with an optional nested data payload.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

data class TableDataModel(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("total_amount") val totalAmount: Double = 0.0,
    @SerializedName("data") val data: DataTable? = null
)
