/*
 * Passes each edited customer-number string straight to the view model, with no digit or length
 * filtering, as a text-field change callback.
 */
package com.torvirio.app.ui.screens.table

import com.torvirio.app.viewmodels.TableReservationViewModel

class CustomerNumberChangeHandler(
    private val viewModel: TableReservationViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.setCustomerNumber(it)
    }
}
