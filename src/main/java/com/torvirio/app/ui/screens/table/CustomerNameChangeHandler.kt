/*
 * Passes each edited customer-name string to the view model unchanged, for use as a text-field
 * change callback.
 */
package com.torvirio.app.ui.screens.table

import com.torvirio.app.viewmodels.TableReservationViewModel

class CustomerNameChangeHandler(
    private val viewModel: TableReservationViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.setCustomerName(it)
    }
}
