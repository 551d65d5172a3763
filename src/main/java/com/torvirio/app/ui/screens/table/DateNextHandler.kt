/*
 * Handles the date step's next action. With no date selected it only shows a snackbar. For food
 * bookings it opens the food time dialog, and otherwise it requests availability at once.
 */
package com.torvirio.app.ui.screens.table

import com.torvirio.app.data.model.table.BookingFor
import com.torvirio.app.viewmodels.TableReservationUiState
import com.torvirio.app.viewmodels.TableReservationViewModel

class DateNextHandler(
    private val state: TableReservationUiState,
    private val viewModel: TableReservationViewModel
) : () -> Unit {
    override fun invoke() {
        if (state.selectedDate.isEmpty()) {
            viewModel.setSnackbarMessage("Please select date.")
        } else {
            if (state.bookingFor == BookingFor.FOOD) {
                viewModel.openFoodTimeDialog()
            } else {
                // Passes false here, while TimeNextHandler passes true once times are chosen.
                viewModel.fetchAvailability(false)
            }
        }
    }
}
