/*
 * Handles the time step's next action by requiring both a date and at least one time before
 * requesting availability.
 */
package com.torvirio.app.ui.screens.table

import com.torvirio.app.viewmodels.TableReservationUiState
import com.torvirio.app.viewmodels.TableReservationViewModel

class TimeNextHandler(
    private val state: TableReservationUiState,
    private val viewModel: TableReservationViewModel
) : () -> Unit {
    override fun invoke() {
        // Both missing values share one "select time" message.
        if (state.selectedDate.isEmpty() || state.selectedTimes.isEmpty()) {
            viewModel.setSnackbarMessage("Please select time.")
        } else {
            viewModel.fetchAvailability(true)
        }
    }
}
