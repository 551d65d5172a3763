package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Response from payment API
 */
data class CustomPaymentResponse(
    @SerializedName("code")
    val code: Int? = null,
    
    @SerializedName("message")
    val message: String? = null,
    
    @SerializedName("credit_amount")
    val credit_amount: String?=null,
    
    @SerializedName("data")
    val data: List<PaymentData>? = null,
    
    @SerializedName("remaining_credit")
    val remainingCredit: String? = null
)
