package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.torvirio.app.viewmodels.PaymentMethodEntry

/**
 * Remove row callback — removes the last row if it is unpaid and not the only one, otherwise shows minimum customer toast.
 */
internal class SplitPaymentRemoveRowAction(
    private val tempRows: SnapshotStateList<PaymentMethodEntry>,
    private val showToast: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Keeps at least one row and never removes a paid row, so recorded payments stay in the
        // list.
        if (tempRows.size <= 1 || tempRows.lastOrNull()?.paid == true) {
            showToast("Minimum 1 customer is required")
        } else {
            // Only the last row can be removed, so earlier rows keep their indexes.
            tempRows.removeAt(tempRows.size - 1)
        }
    }
}
