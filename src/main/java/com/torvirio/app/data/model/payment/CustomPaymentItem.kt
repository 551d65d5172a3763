package com.torvirio.app.data.model.payment

import com.google.gson.annotations.SerializedName

// Nested data item model
data class CustomPaymentItem(
    @SerializedName("payment_type") val paymentType: String? = null,
    @SerializedName("payment_id") val paymentId: String? = null,
    @SerializedName("payment_name") val paymentName: String? = null,
    @SerializedName("is_cash_drawer") val isCashDrawer: String? = null,
    @SerializedName("remaining_credit") val remainingCredit: String? = null
)
