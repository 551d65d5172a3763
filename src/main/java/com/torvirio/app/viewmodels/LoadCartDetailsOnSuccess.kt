/*
 * Routes a cart response into the view model's cart state or its error message.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.cart.ViewCartItemResponse

internal fun loadCartDetailsOnSuccess(res: ViewCartItemResponse?, viewModel: PaymentViewModel, onSuccess: ((ViewCartItemResponse) -> Unit)?) {
    // A null response fails this check and gets the fallback text.
    if (res?.code == 200) {
        viewModel._cartDetails.value = res
        onSuccess?.invoke(res)
    } else {
        viewModel._errorMessage.value = res?.message ?: "Failed to load cart"
    }
}
