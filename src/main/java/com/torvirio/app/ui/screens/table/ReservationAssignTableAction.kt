/*
 * Opens the assign-table dialog for the reservation it was built with, as a no-argument action
 * that can be passed as a click callback.
 */
package com.torvirio.app.ui.screens.table

import com.torvirio.app.data.model.table.ReservationData
import com.torvirio.app.viewmodels.TableReservationViewModel

internal class ReservationAssignTableAction(
    private val viewModel: TableReservationViewModel,
    private val item: ReservationData
) : Function0<Unit> {
    override fun invoke() {
        this.viewModel.openAssignTableDialog(this.item)
    }
}
