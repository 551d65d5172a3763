/*
 * Gson-mapped refund entry: a type label and an amount string.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class RefundInfo(
    @SerializedName("type") val type: String = "",
    @SerializedName("amount") val amount: String = "0"
)
