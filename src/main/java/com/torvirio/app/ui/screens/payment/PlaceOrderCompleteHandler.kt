package com.torvirio.app.ui.screens.payment

import com.torvirio.app.data.model.payment.PlaceOrderModel

/**
 * Callback for a placed order — ignores the result and calls onOrderComplete.
 */
internal class PlaceOrderCompleteHandler(
    private val onOrderComplete: () -> Unit
) : (PlaceOrderModel) -> Unit {
    /**
     * The placed order model is dropped; only completion is signalled onward.
     */
    override fun invoke(p1: PlaceOrderModel) = onOrderComplete()
}
