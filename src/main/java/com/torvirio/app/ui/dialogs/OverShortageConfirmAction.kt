/*
 * Calls onConfirm with the note read through noteValue; there is no emptiness check, so an empty
 * note is confirmed too.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class OverShortageConfirmAction(
    private val onConfirm: (String) -> Unit,
    private val noteState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        onConfirm(noteValue(noteState))
    }
}
