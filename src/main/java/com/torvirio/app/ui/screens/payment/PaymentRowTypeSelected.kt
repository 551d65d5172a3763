/*
 * Handles picking a payment type in a row's dropdown. It updates the row, closes the dropdown and
 * shows the chosen type.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.MutableState
import com.torvirio.app.viewmodels.PaymentMethodEntry

internal class PaymentRowTypeSelected(
    private val onRowChange: (PaymentMethodEntry) -> Unit,
    private val row: PaymentMethodEntry,
    private val type: String,
    private val paymentTypeExpanded: MutableState<Boolean>,
    private val paymentType: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The type string is used for both paymentType and paymentName, so the two stay equal
        // after the selection.
        onRowChange(row.copy(paymentType = type, paymentName = type))
        paymentTypeExpanded.value = false
        paymentType.value = type
    }
}
