/*
 * Click handler that adds or removes one table id in shared selection state, choosing by the
 * isSelected flag captured when it was built.
 */
package com.torvirio.app.ui.screens.table

import androidx.compose.runtime.MutableState

private class AssignTableDialogToggle(
    private val selectedDelegate: MutableState<List<Int>>,
    private val isSelected: Boolean,
    private val tableId: Int
) : () -> Unit {
    override fun invoke() {
        val selected = selectedDelegate.value.toMutableList()
        if (isSelected) selected.remove(tableId) else selected.add(tableId)
        selectedDelegate.value = selected
    }
}
