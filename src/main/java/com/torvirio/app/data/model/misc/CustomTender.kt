package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Custom payment tender for POS
 */
data class CustomTender(
    @SerializedName("custom_payment_type")
    val customPaymentType: String? = null,
    
    @SerializedName("amount")
    val amount: String? = null
)
