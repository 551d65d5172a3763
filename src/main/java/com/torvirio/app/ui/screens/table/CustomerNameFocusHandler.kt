/*
 * Stops a field from taking focus while the customer name is still empty. When focus arrives in
 * that case, it clears focus and asks the view model to show a snackbar prompt.
 */
package com.torvirio.app.ui.screens.table

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState

import com.torvirio.app.viewmodels.TableReservationUiState
import com.torvirio.app.viewmodels.TableReservationViewModel

class CustomerNameFocusHandler(
    private val state: TableReservationUiState,
    private val focusManager: FocusManager,
    private val viewModel: TableReservationViewModel
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        // The name comes from the state object given at construction, not from a fresh read.
        // Losing focus does not trigger the prompt.
        if (state.customerName.isEmpty() && it.isFocused) {
            // force = true clears focus even if the focused node would otherwise keep it.
            focusManager.clearFocus(force = true)
            viewModel.setSnackbarMessage("Please enter customer name first")
        }
    }
}
