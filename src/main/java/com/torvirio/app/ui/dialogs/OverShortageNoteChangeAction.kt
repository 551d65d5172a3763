/*
 * Adapts a one-String change callback so each new note is handed with the held state to setNote.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class OverShortageNoteChangeAction(private val noteState: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(note: String) {
        setNote(noteState, note)
    }
}
