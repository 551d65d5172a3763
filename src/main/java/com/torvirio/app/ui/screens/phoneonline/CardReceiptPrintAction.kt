/*
 * Function object whose invocation simply runs the supplied receipt-print callback.
 */
package com.torvirio.app.ui.screens.phoneonline

internal class CardReceiptPrintAction(private val onReceiptPrint: () -> Unit) : () -> Unit {
    override fun invoke() = onReceiptPrint()
}
