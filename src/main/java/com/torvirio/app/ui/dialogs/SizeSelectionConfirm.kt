/*
 * Reports the name and price of the currently selected size through onSelect.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState
import kotlin.Pair

/** Seçili boyuta ait `Pair`'i bulup adını ve fiyatını `onSelect` ile bildirir. */
private class SizeSelectionConfirm(
    private val selectedSize: MutableState<String>,
    private val sizes: List<Pair<String, Double>>,
    private val onSelect: (String, Double) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val selected = selectedSize.value
        // The first pair whose name matches wins. If nothing matches, onSelect is never called.
        val sizePair = sizes.find { it.first == selected }
        if (sizePair != null) {
            val (name, price) = sizePair
            onSelect(name, price)
        }
    }
}
