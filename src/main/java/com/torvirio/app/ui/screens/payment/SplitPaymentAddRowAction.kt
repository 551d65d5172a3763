package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.torvirio.app.viewmodels.PaymentMethodEntry

/**
 * Add row callback — calls onAddRow, then appends a new cash row unless the last row is still unpaid.
 */
internal class SplitPaymentAddRowAction(
    private val onAddRow: () -> Unit,
    private val tempRows: SnapshotStateList<PaymentMethodEntry>,
    private val showToast: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Runs before the check, so onAddRow is called even when no row is added.
        onAddRow()
        val currentRow = tempRows.lastOrNull()
        // A row is added only when the list is empty or the last row is paid, so at most one
        // unpaid row sits at the end.
        if (currentRow == null || currentRow.paid) {
            // New rows start as unpaid Cash with a zero amount.
            tempRows.add(PaymentMethodEntry("", "Cash", 0f, false, "", ""))
        } else {
            showToast("Please complete the current payment")
        }
    }
}
