/*
 * Callable that hides the cancel confirmation by setting the shared flag to false, without running
 * any cancel action.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.MutableState

internal class HideCancelConfirmAction(private val showCancelConfirm: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showCancelConfirm.value = false
    }
}
