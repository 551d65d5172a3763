/*
 * Runs onOrderComplete when an order result arrives, ignoring the result's contents.
 */
package com.torvirio.app.ui.screens.payment

import com.torvirio.app.data.model.payment.PlaceOrderModel

private class OrderPlacedHandler(
    private val onOrderComplete: () -> Unit,
) : (PlaceOrderModel) -> Unit {
    override fun invoke(it: PlaceOrderModel) { 
        onOrderComplete() 
    }
}
