/*
 * Calls setSelectedDriverValue's result through: selectedDriverValue reads the pair, and onAssign
 * gets its first and second strings; a null result skips the call.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class DriverAssignAction(
    private val selectedState: MutableState<Pair<String, String>?>,
    private val onAssign: (String, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        selectedDriverValue(selectedState)?.let { onAssign(it.first, it.second) }
    }
}
