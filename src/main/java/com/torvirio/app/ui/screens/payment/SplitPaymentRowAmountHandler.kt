package com.torvirio.app.ui.screens.payment

import com.torvirio.app.viewmodels.PaymentMethodEntry

/**
 * Row amount change handler — copies the amount of the received entry into the row.
 */
internal class SplitPaymentRowAmountHandler(
    private val row: PaymentMethodEntry
) : (PaymentMethodEntry) -> Unit {
    override fun invoke(p1: PaymentMethodEntry) {
        // Only the amount is copied; the received entry's method, type and paid flag are ignored.
        row.amount = p1.amount
    }
}
