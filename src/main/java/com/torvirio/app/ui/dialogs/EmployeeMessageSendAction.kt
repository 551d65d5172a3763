/*
 * Calls onSend with the message text from the held state only when that text is non-empty;
 * messageValue simply returns state.value.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class EmployeeMessageSendAction(
    private val onSend: (String) -> Unit,
    private val messageState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        if (messageValue(messageState).isNotEmpty()) onSend(messageValue(messageState))
    }
}

internal fun messageValue(state: MutableState<String>): String = state.value
