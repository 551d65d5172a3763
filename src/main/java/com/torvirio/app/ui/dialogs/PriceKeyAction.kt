/*
 * Applies one keypad key to the held price text: backspace drops one character and does nothing on
 * empty text, "." is added at most once, other keys append.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class PriceKeyAction(
    private val key: String,
    private val priceTextState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        when (key) {
            // backspace key removes the last character
            "⌫" -> if (priceTextValue(priceTextState).isNotEmpty()) setPriceText(
                priceTextState,
                priceTextValue(priceTextState).dropLast(1)
            )
            "." -> if (!priceTextValue(priceTextState).contains(".")) setPriceText(
                priceTextState,
                priceTextValue(priceTextState) + "."
            )
            else -> setPriceText(priceTextState, priceTextValue(priceTextState) + key)
        }
    }
}
