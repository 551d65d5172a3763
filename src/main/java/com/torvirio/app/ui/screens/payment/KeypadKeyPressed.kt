/*
 * Applies one keypad key to the cash input text.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.MutableState

internal class KeypadKeyPressed(
    private val key: String,
    private val cashInput: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // "C" clears the input. A second "." is ignored, so "12.5" stays "12.5". Any other key is
        // appended as it stands.
        cashInput.value =
                when (key) {
                    "C" -> ""
                    "." ->
                            if (cashInput.value.contains(".")) cashInput.value
                            else cashInput.value + "."
                    else -> cashInput.value + key
                }
    }
}
