/*
 * Back action that closes the add form if it is open, and navigates back only when the form is
 * already hidden.
 */
package com.torvirio.app.ui.screens.table

import androidx.compose.runtime.State

import com.torvirio.app.viewmodels.TableReservationUiState
import com.torvirio.app.viewmodels.TableReservationViewModel

class AddFormBackAction(
    private val viewModel: TableReservationViewModel,
    private val onNavigateBack: () -> Unit,
    private val state: State<TableReservationUiState>
) : () -> Unit {
    override fun invoke() {
        // The state is read on each call, not captured once.
        if (state.value.showAddForm) {
            viewModel.hideAddForm()
        } else {
            onNavigateBack()
        }
    }
}
