package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.torvirio.app.viewmodels.PaymentMethodEntry

/**
 * Row pay handler — marks the row at index as paid with the chosen payment type, then calls onRowPay.
 */
internal class SplitPaymentRowTypeHandler(
    private val tempRows: SnapshotStateList<PaymentMethodEntry>,
    private val index: Int,
    private val row: PaymentMethodEntry,
    private val onRowPay: () -> Unit
) : (String) -> Unit {
    override fun invoke(type: String) {
        // Replaces the element with a copy, setting name and type to the same string; index must
        // be in range.
        tempRows[index] = row.copy(paymentName = type, paymentType = type, paid = true)
        // Runs after the list holds the paid row, so onRowPay sees it.
        onRowPay()
    }
}
