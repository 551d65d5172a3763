/*
 * Handles picking a customer from a payment row's dropdown. It updates the row and its local UI
 * state.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.DataItem
import com.torvirio.app.viewmodels.PaymentMethodEntry

internal class PaymentRowCustomerSelected(
    private val onRowChange: (PaymentMethodEntry) -> Unit,
    private val row: PaymentMethodEntry,
    private val customer: DataItem,
    private val customerExpanded: MutableState<Boolean>,
    private val customerName: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The row is copied, not changed, and the caller gets the new value. A null id or name
        // becomes an empty string.
        onRowChange(
            row.copy(
                customerId = customer.id ?: "",
                customerName = customer.fullname ?: "",
            )
        )
        // The dropdown closes and the displayed name is set to the same value that was written
        // into the row.
        customerExpanded.value = false
        customerName.value = customer.fullname ?: ""
    }
}
