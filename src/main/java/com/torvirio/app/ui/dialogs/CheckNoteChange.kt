/*
 * The note text lives in a MutableState: CheckNoteChange writes each edit to it, and
 * checkNoteValue reads it back.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class CheckNoteChange(
    private val noteState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        setCheckNote(noteState, value)
    }
}

internal fun checkNoteValue(state: MutableState<String>): String = state.value
/**
 * Replaces the whole text, so Compose readers of the state recompose.
 */
internal fun setCheckNote(state: MutableState<String>, value: String) { state.value = value }
