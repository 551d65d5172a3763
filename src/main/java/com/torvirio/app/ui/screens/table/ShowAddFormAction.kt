/*
 * Function object that tells the view model to show the add form.
 */
package com.torvirio.app.ui.screens.table

import com.torvirio.app.viewmodels.TableReservationViewModel

class ShowAddFormAction(
    private val viewModel: TableReservationViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showAddForm()
    }
}
