/*
 * Replaces the price text with handleKeyPress's result for this key and the current text.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.runtime.MutableState

internal class PriceKeyPressAction(
    private val key: String,
    private val priceText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        setPriceText(priceText, handleKeyPress(key, getPriceText(priceText)))
    }
}
