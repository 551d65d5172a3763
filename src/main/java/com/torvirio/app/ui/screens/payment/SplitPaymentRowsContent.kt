/*
 * Emits one lazy-list entry per temporary split-payment row and renders each through
 * PaymentRowItem. Each entry gets the unpaid amount as text, the selected customer's items as
 * credits, and the distinct payment types taken from paymentRows. It also gets per-row handler
 * objects built from the row, its index and the shared tempRows list.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.torvirio.app.data.model.DataItem
import com.torvirio.app.viewmodels.PaymentMethodEntry

internal class SplitPaymentRowsContent(
    private val tempRows: SnapshotStateList<PaymentMethodEntry>,
    private val unpaidAmount: Float,
    private val selectedCustomer: List<DataItem>,
    private val paymentRows: List<PaymentMethodEntry>,
    private val showToast: (String) -> Unit,
    private val onRowPay: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // No key is given, so entries are tracked by position: state remembered inside an entry,
        // such as the toast forwarder, follows the index rather than the row. The unpaid amount is
        // passed through Float.toString, so 150f arrives as "150.0".
        listScope.items(
            count = tempRows.size,
            key = null,
            itemContent = { index ->
                val row = tempRows[index]
                PaymentRowItem(
                    unpaidAmount = unpaidAmount.toString(),
                    row = row,
                    availableCustomerCredits = selectedCustomer,
                    availablePaymentMethods = paymentRows.map { it.paymentType }.distinct(),
                    onTypeChange = SplitPaymentRowAmountHandler(row),
                    onAmountChange = SplitPaymentRowTypeHandler(tempRows, index, row, onRowPay),
                    onToast = remember(showToast) { SplitPaymentToastForwarder(showToast) }
                )
            }
        )
    }
}
