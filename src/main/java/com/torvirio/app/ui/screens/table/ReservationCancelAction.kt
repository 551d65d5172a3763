/*
 * Asks the view model to cancel the booking for the reservation it was built with, as a
 * no-argument action for click callbacks.
 */
package com.torvirio.app.ui.screens.table

import com.torvirio.app.data.model.table.ReservationData
import com.torvirio.app.viewmodels.TableReservationViewModel

internal class ReservationCancelAction(
    private val viewModel: TableReservationViewModel,
    private val item: ReservationData
) : Function0<Unit> {
    override fun invoke() {
        this.viewModel.requestCancelBooking(this.item)
    }
}
