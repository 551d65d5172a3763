/*
 * Holds the pinlabs settings parsed from JSON, one object for each entry in
 * NewCustomPaymentResponse.paymentDetails; every value, the auto-cancel duration included, is a
 * nullable string.
 */
package com.torvirio.app.data.model.cart

import com.google.gson.annotations.SerializedName

data class PaymentDetails(
    @SerializedName("pinlabs_client_id")
    val pinlabsClientID: String? = null,
    @SerializedName("pinlabs_merchant_id")
    val pinlabsMerchantID: String? = null,
    @SerializedName("pinlabs_store_id")
    val pinlabsStoreID: String? = null,
    @SerializedName("pinlabs_security_token")
    val pinlabsSecurityToken: String? = null,
    @SerializedName("pinlabs_auto_cancel_duration")
    val pinlabsAutoCancelDuration: String? = null
)
