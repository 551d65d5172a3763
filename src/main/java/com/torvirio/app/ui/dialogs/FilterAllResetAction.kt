/*
 * Resets both filters by passing the literal "All" to setSelectedStatus and then to
 * setSelectedType, each with its own state.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class FilterAllResetAction(
    private val selectedStatusState: MutableState<String>,
    private val selectedTypeState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        setSelectedStatus(selectedStatusState, "All")
        setSelectedType(selectedTypeState, "All")
    }
}
