/*
 * Removes the last typed character from the cash keypad input.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.MutableState

internal class KeypadBackspace(
    private val cashInput: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The length check leaves an empty input as it is.
        if (cashInput.value.length > 0) cashInput.value = cashInput.value.dropLast(1)
    }
}
