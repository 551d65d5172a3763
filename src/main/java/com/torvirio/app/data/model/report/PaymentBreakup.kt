/*
 * Gson-mapped row of a payment breakdown; amount and percentage stay strings, defaulting to "0".
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class PaymentBreakup(
    @SerializedName("mode") val mode: String = "",
    @SerializedName("amount") val amount: String = "0",
    @SerializedName("percentage") val percentage: String = "0"
)
