/*
 * Callable that hides the cancel confirmation by clearing its flag, then runs the cancel-all
 * callback.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.MutableState

internal class ConfirmCancelAllAction(
    private val onConfirmCancelAll: () -> Unit,
    private val showCancelConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Cleared before the callback runs, so the confirmation stays hidden even if the callback
        // throws.
        showCancelConfirm.value = false
        onConfirmCancelAll()
    }
}
