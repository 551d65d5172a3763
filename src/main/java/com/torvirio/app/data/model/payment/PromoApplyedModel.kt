/*
 * Pairs a cart id with a promo code, and both must be non-null strings.
 */
package com.torvirio.app.data.model.payment

data class PromoApplyedModel(
    var cartId: String,
    var promoCode: String
)
