/*
 * Holds a promo code reply mapped by Gson: a status code, a message, and the discount details.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * The snake_case property names copy the JSON keys. Amount, type and value stay nullable strings,
 * so callers parse them as needed.
 */
data class NewPromoCodeResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("discount_amount") val discount_amount: String? = null,
    @SerializedName("promo_type") val promo_type: String? = null,
    @SerializedName("promo_value") val promo_value: String? = null
)
