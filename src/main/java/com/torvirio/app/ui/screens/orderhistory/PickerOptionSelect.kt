/*
 * Click handler for one picker option that first passes the option string to onSelect, then sets
 * the dropdown's expanded state to false.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.runtime.MutableState

internal class PickerOptionSelect(
    private val onSelect: (String) -> Unit,
    private val opt: String,
    private val expandedDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onSelect(opt)
        setPickerDropdownExpanded(expandedDelegate, false)
    }
}
