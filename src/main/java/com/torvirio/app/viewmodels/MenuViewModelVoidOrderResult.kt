/*
 * On code 200, resets cart items, cart id and the stored temporary order number, then calls
 * onSuccess; otherwise, including a null response, shows the response message.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.misc.PosOrderVoidResponse

internal fun MenuViewModel.voidOrderResult(res: PosOrderVoidResponse?, onSuccess: () -> Unit) {
    if (res?.code == 200) {
        _cartItems.value = null
        _cartId.value    = ""
        prefs.tempOrderNumber = ""
        onSuccess()
    } else {
        _errorMessage.value = res?.message ?: "Void failed"
    }
}
