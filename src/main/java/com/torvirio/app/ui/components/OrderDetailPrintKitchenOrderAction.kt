/*
 * Invokes the optional kitchen print callback, doing nothing if it is null.
 */
package com.torvirio.app.ui.components

private class OrderDetailPrintKitchenOrderAction(
    private val onPrintKitchenOrder: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onPrintKitchenOrder?.invoke()
    }
}
