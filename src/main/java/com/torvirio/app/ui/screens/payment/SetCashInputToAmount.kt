/*
 * Fills the cash input with a given amount, such as a quick-amount shortcut.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.MutableState
import java.util.Locale

internal class SetCashInputToAmount(
    private val amt: Float,
    private val cashInput: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Locale.ROOT always gives a dot as the decimal separator, so 18.5 becomes "18.50", which
        // toFloatOrNull and the keypad's "." rule accept.
        cashInput.value = "%.2f".format(Locale.ROOT, amt)
    }
}
