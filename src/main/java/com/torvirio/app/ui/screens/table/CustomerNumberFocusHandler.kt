/*
 * Stops a field from taking focus while the customer number is empty. It clears focus and shows a
 * snackbar prompt through the view model, just as the name check does.
 */
package com.torvirio.app.ui.screens.table

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState

import com.torvirio.app.viewmodels.TableReservationUiState
import com.torvirio.app.viewmodels.TableReservationViewModel

class CustomerNumberFocusHandler(
    private val state: TableReservationUiState,
    private val focusManager: FocusManager,
    private val viewModel: TableReservationViewModel
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        // Checks the state captured when the handler was built. The prompt fires only on gaining
        // focus.
        if (state.customerNumber.isEmpty() && focusState.isFocused) {
            focusManager.clearFocus(force = true)
            viewModel.setSnackbarMessage("Please enter customer number.")
        }
    }
}
