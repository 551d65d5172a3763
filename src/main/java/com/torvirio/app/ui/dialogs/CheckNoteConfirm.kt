/*
 * A no-argument callback passing the current note from noteState to onConfirm, empty or not.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class CheckNoteConfirm(
    private val onConfirm: (String) -> Unit,
    private val noteState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        onConfirm(checkNoteValue(noteState))
    }
}
