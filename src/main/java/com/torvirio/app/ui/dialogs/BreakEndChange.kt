/*
 * A one-argument callback that hands each new end text to setBreakEnd with endState.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class BreakEndChange(
    private val endState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        setBreakEnd(endState, value)
    }
}
