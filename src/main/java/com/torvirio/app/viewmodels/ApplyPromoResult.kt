/*
 * Records a successful promo response (code 200) and reloads the cart with that code; a null or
 * other response posts an error.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.misc.NewPromoCodeResponse

internal fun PaymentViewModel.applyPromoResult(res: NewPromoCodeResponse?, enteredCode: String, onSuccess: (Float) -> Unit) {
    if (res?.code == 200) {
        promoCode   = enteredCode
        promoCodeId = ""
        // A missing or unparsable discount_amount falls back to 0f.
        val amount  = res.discount_amount?.toFloatOrNull() ?: 0f
        promoAmount = amount
        _successMessage.value = res.message ?: "Promo applied"
        loadCartDetails(customerId, enteredCode)
        onSuccess(amount)
    } else {
        _errorMessage.value = res?.message ?: "Invalid promo code"
    }
}
