/*
 * Confirms a typed price: text that is not a number, or not above zero, is dropped without a
 * message, and onDismiss always runs last.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.runtime.MutableState

internal class PriceConfirmAction(
    private val orderTypeSelected: Boolean,
    private val onConfirm: (Float) -> Unit,
    private val onShowError: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val priceText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Unparsable text such as "1.2.3" becomes 0 and so fails the check below.
        val priceVal: Float = getPriceText(priceText).toFloatOrNull() ?: 0.0f
        if (priceVal > 0.0f) {
            if (orderTypeSelected) {
                onConfirm(priceVal)
            } else {
                onShowError("Please select order type to order")
            }
        }
        onDismiss()
    }
}
