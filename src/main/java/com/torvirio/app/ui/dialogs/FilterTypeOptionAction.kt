/*
 * Invoking it passes its fixed type string and the held state to setSelectedType.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class FilterTypeOptionAction(
    private val type: String,
    private val selectedTypeState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        setSelectedType(selectedTypeState, type)
    }
}
