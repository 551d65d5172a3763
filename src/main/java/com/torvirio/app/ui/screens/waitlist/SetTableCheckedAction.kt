/*
 * Sets one table's selection from a checkbox value by replacing the list: plus appends without
 * checking for duplicates, and minus drops only the first match.
 */
package com.torvirio.app.ui.screens.waitlist

import androidx.compose.runtime.MutableState

internal class SetTableCheckedAction(
    private val id: Int,
    private val selectedTableIds: MutableState<List<Int>>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        selectedTableIds.value =
            if (checked) selectedTableIds.value + id
            else selectedTableIds.value - id
    }
}
