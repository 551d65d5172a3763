/*
 * Confirms a table selection: when invoked, it reads the selected ids from the dialog state and,
 * only if any are selected, passes them with the matching table names to the confirm callback.
 */
package com.torvirio.app.ui.screens.table

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.table.ReservationTableItem

internal class TableSelectionConfirm(
    private val tables: List<ReservationTableItem>,
    private val onConfirm: (List<Int>, List<String>) -> Unit,
    private val selectedState: MutableState<List<Int>>
) : () -> Unit {
    override fun invoke() {
        invoke_2()
    }
    fun invoke_2() {
        if (tableSelectionDialogSelected(selectedState).isNotEmpty()) {
            // Names follow the order of tables rather than of the selected ids, and an id with no
            // matching table adds no name.
            val selectedNames = tables
                .filter { tableSelectionDialogSelected(selectedState).contains(it.tableId) }
                .map { it.tableName }
            onConfirm(tableSelectionDialogSelected(selectedState).toList(), selectedNames)
        }
    }
}

/** The selected table ids held by the table dialog's state. */
internal fun tableSelectionDialogSelected(state: MutableState<List<Int>>): List<Int> = state.value
