/*
 * Behaves like VoidReasonOptionAction: invoking it hands its fixed reason and the held state to
 * setSelectedReason.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class VoidReasonOptionAction2(
    private val reason: String,
    private val selectedReasonState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        setSelectedReason(selectedReasonState, reason)
    }
}
