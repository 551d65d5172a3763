/*
 * Invokes the optional order print callback, doing nothing if it is null.
 */
package com.torvirio.app.ui.components

private class OrderDetailPrintOrderAction(
    private val onPrintOrder: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onPrintOrder?.invoke()
    }
}
