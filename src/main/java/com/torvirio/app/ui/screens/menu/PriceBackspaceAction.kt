/*
 * Removes the last character of the price text; on empty text nothing is written.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.runtime.MutableState

internal class PriceBackspaceAction(
    private val priceText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        if (getPriceText(priceText).length > 0) {
            setPriceText(priceText, getPriceText(priceText).dropLast(1))
        }
    }
}
