package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.MutableState

private class KeypadBackspace(
    private val cashInput: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Removes the last character, e.g. "12.5" becomes "12.". An empty input stays empty.
        if (cashInput.getValue().length > 0) cashInput.setValue(cashInput.getValue().dropLast(1))
    }
}
