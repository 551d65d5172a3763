/*
 * Adapts a one-String change callback so each new text is passed with the held state to
 * setCustomReason.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class CustomVoidReasonChangeAction(
    private val customReasonState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(reason: String) {
        setCustomReason(customReasonState, reason)
    }
}
