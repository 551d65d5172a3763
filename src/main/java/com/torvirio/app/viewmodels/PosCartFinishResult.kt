package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.cart.CartFinishOrderResponse

internal fun MenuViewModel.posCartFinishResult(res: CartFinishOrderResponse?, onSuccess: (String) -> Unit) {
    // A null response falls to else.
    when (res?.code) {
        // The order is sent, so the next one starts with a new number.
        200 -> { prefs.tempOrderNumber = ""; onSuccess(res.message ?: "") }
        201, 202 -> { /* no message is shown for these codes */ }
        // Code 999 stores a fixed marker, not the server message.
        999 -> _errorMessage.value = "SESSION_EXPIRED"
        else -> _errorMessage.value = res?.message ?: "Failed to load customers"
    }
}
