/*
 * Flips one table's selection using the selected flag captured at construction, not the list's
 * current contents; for example, selected false and id 7 turn [2] into [2, 7].
 */
package com.torvirio.app.ui.screens.waitlist

import androidx.compose.runtime.MutableState

internal class ToggleTableSelectionAction(
    private val selected: Boolean,
    private val id: Int,
    private val selectedTableIds: MutableState<List<Int>>
) : () -> Unit {
    override fun invoke() {
        selectedTableIds.value =
            if (selected) selectedTableIds.value - id
            else selectedTableIds.value + id
    }
}
