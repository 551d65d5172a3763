package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class PriceConfirmAction(
    private val priceTextState: MutableState<String>,
    private val onConfirm: (Double) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Empty text or a lone "." does not parse, so onConfirm is not called; "12." parses to
        // 12.0.
        priceTextValue(priceTextState).toDoubleOrNull()?.let { onConfirm(it) }
    }
}
