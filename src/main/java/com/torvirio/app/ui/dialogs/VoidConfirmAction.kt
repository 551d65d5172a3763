/*
 * Uses the custom text when "Other" is selected, otherwise the selected reason, and calls
 * onConfirm only if that is non-empty.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class VoidConfirmAction(
    private val onConfirm: (String) -> Unit,
    private val selectedReasonState: MutableState<String>,
    private val customReasonState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Choosing "Other" with empty custom text gives "", so nothing is confirmed.
        val finalReason = if (selectedReasonValue(selectedReasonState) == "Other")
            customReasonValue(customReasonState) else selectedReasonValue(selectedReasonState)
        if (finalReason.isNotEmpty()) onConfirm(finalReason)
    }
}
