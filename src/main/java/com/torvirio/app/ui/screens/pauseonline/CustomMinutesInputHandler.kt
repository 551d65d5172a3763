/*
 * A single-string callback that cleans each text edit before it is stored in customMinutes.
 */
package com.torvirio.app.ui.screens.pauseonline

import androidx.compose.runtime.MutableState

// ──────────────────────────────────────────────────────────────────────────────
// Custom minutes input handler
// ──────────────────────────────────────────────────────────────────────────────
internal class CustomMinutesInputHandler(
    private val customMinutes: MutableState<String>
) : (String) -> Unit {
    override fun invoke(input: String) {
        // Removes every non-digit, then keeps the first three characters, so "1a2b34" becomes
        // "123" and letters-only input stores an empty string.
        setCustomMinutes(customMinutes, input.filter { it.isDigit() }.take(3))
    }
}
