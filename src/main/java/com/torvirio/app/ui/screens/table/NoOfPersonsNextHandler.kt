/*
 * Checks the person count before the date picker can open, stopping at the first failed check with
 * a snackbar.
 */
package com.torvirio.app.ui.screens.table

import com.torvirio.app.viewmodels.TableReservationUiState
import com.torvirio.app.viewmodels.TableReservationViewModel

class NoOfPersonsNextHandler(
    private val state: TableReservationUiState,
    private val viewModel: TableReservationViewModel
) : () -> Unit {
    override fun invoke() {
        if (state.noOfPersons.isEmpty()) {
            viewModel.setSnackbarMessage("Please enter number of persons.")
            return
        }
        // Any unparsable text becomes 0, so "0" and "00" both fail the next check.
        val nop = state.noOfPersons.toIntOrNull() ?: 0
        if (nop == 0) {
            viewModel.setSnackbarMessage("Please enter valid number of persons.")
            return
        }
        viewModel.showDatePicker(true)
    }
}
