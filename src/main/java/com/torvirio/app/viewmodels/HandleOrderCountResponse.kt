/*
 * On code 200, stores the order number (empty if absent) and opens the cart; any other code does
 * nothing.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.cart.OrderCountResponse

internal fun MenuViewModel.handleOrderCountResponse(res: OrderCountResponse) {
        if (res.code == 200) {
            prefs.tempOrderNumber = res.order_number ?: ""
            viewCart()
        }
    }
