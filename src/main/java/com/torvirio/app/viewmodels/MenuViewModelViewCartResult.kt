/*
 * Updates cart items from a view-cart response: code 200 stores it, 201 clears it, and a null
 * response or any other code changes nothing.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.cart.ViewCartItemResponse

internal fun MenuViewModel.viewCartResult(res: ViewCartItemResponse?) {
    if (res?.code == 200) {
        _cartItems.value = res
    } else if (res?.code == 201) {
        _cartItems.value = null
    }
}
