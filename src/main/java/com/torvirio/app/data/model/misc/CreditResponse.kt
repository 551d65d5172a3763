package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Response from credit API
 */
data class CreditResponse(
    @SerializedName("code")
    val code: Int? = null,
    
    @SerializedName("message")
    val message: String? = null,
    
    @SerializedName("available_credit")
    val available_credit: String? = null,
    
    @SerializedName("customer_id")
    val customer_id: String? = null,
    
    @SerializedName("customer_available_credit")
    val customer_available_credit: String? = null,
    
    @SerializedName("customer_name")
    val customer_name: String? = null,
    
    @SerializedName("customer_number")
    val customer_number: String? = null,
    
    @SerializedName("credit_limit")
    val credit_limit: String? = null,
    
    @SerializedName("countryCode")
    val countryCode: String? = null
)
