/*
 * Wraps CustomPaymentItem entries with a status code, message and top-level remaining_credit; a
 * missing data key yields null, not an empty list.
 */
package com.torvirio.app.data.model.payment

import com.google.gson.annotations.SerializedName

data class CustomPaymentResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("data") val data: List<CustomPaymentItem>? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("remaining_credit") val remainingCredit: String? = null
)
