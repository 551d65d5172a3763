/*
 * Filters edits to the person-count field before they reach the view model.
 */
package com.torvirio.app.ui.screens.table

import com.torvirio.app.viewmodels.TableReservationViewModel

class NoOfPersonsChangeHandler(
    private val viewModel: TableReservationViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        // An empty string passes and clears the field, "12" passes, and "123" or "1a" are dropped,
        // so the count stays within 0–99.
        if (it.length <= 2 && it.all { c -> c.isDigit() }) {
            viewModel.setNoOfPersons(it)
        }
    }
}
