/*
 * Gson-mapped payment mode with its amount, kept as a string.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class PaymentType(
    @SerializedName("mode") val mode: String = "",
    @SerializedName("amount") val amount: String = "0"
)
