package com.torvirio.app.ui.screens.order

import androidx.compose.runtime.MutableState

import com.torvirio.app.data.model.misc.MobileOrderItem

/**
 * expandedOrderId holds a single id, so at most one order is expanded at a time.
 */
internal class ToggleExpandedOrder(
    private val order: MobileOrderItem,
    private val expandedOrderId: MutableState<String?>,
) : () -> Unit {
    /**
     * When order.orderId is null, both branches store null.
     */
    override fun invoke() {
        // Collapse when this order is already expanded, otherwise expand it.
        expandedOrderId.value = if (expandedOrderId.value == order.orderId) null else order.orderId
    }
}
