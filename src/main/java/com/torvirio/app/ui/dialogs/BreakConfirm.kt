/*
 * A no-argument callback that passes the break start and end strings to onConfirm.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class BreakConfirm(
    private val onConfirm: (String, String) -> Unit,
    private val startState: MutableState<String>,
    private val endState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // If either value is empty, the call does nothing.
        if (breakStartValue(startState).isNotEmpty() && breakEndValue(endState).isNotEmpty()) {
            onConfirm(breakStartValue(startState), breakEndValue(endState))
        }
    }
}
