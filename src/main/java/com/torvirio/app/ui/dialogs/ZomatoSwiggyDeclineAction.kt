package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

class ZomatoSwiggyDeclineAction(
    private val onDecline: (String) -> Unit,
    private val showDeclineReason: MutableState<Boolean>,
    private val declineReason: MutableState<String>
) : () -> Unit {

    // The first press shows the reason field; a press while it is shown confirms the decline.
    override fun invoke() {
        // Passes the reason as typed, even empty; the field stays shown, so later presses decline
        // again.
        showDeclineReason.value.takeIf { it }?.let { onDecline(declineReason.value) } ?: run {
            showDeclineReason.value = true
        }
    }
}
