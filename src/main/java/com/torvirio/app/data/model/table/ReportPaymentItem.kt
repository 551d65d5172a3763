/*
 * Holds one report row per payment type, with the amount and count kept as text.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

data class ReportPaymentItem(
    @SerializedName("payment_type") val paymentType: String = "",
    @SerializedName("amount")       val amount: String = "0",
    @SerializedName("count")        val count: String = "0"
)
