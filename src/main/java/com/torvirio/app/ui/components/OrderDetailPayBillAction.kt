/*
 * Invokes the optional pay bill callback, doing nothing if it is null.
 */
package com.torvirio.app.ui.components

private class OrderDetailPayBillAction(
    private val onPayBill: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onPayBill?.invoke()
    }
}
