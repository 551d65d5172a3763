/*
 * Shows one editable row of a split payment, or only a green summary line once the row is marked
 * paid. The typed amount, chosen method and chosen customer are held in state keyed on the row,
 * and every edit reports a copied row through onTypeChange. Pay checks the typed amount against
 * the unpaid total. Only when all its checks pass does it hand the chosen method to
 * onAmountChange; a failed check reports its message through onToast.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torvirio.app.data.model.DataItem
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.utils.AppUtils
import com.torvirio.app.viewmodels.PaymentMethodEntry

/**
 * One row of the split: its amount, payment method and (for credit) customer, and Pay, which hands the
 * chosen method to [onAmountChange] (that marks the row paid). A paid row shows its amount and method.
 */
@Composable
internal fun PaymentRowItem(
    unpaidAmount: String,
    row: PaymentMethodEntry,
    availableCustomerCredits: List<DataItem>,
    availablePaymentMethods: List<String>,
    onTypeChange: (PaymentMethodEntry) -> Unit,
    onAmountChange: (String) -> Unit,
    onToast: (String) -> Unit
) {
    // A paid row returns here, so none of the editing state below is created for it.
    if (row.paid) {
        Text("Paid ${AppUtils.formatCurrency(row.amount.toString())} by ${row.paymentType}", color = greenColor, fontFamily = robotoFamily)
        return
    }
    // Keyed on the row: an equal row keeps the typed text, while a row with any changed field
    // rebuilds it from that row. A zero amount starts as an empty field rather than "0.0".
    val amount = remember(row) { mutableStateOf(if (row.amount > 0) row.amount.toString() else "") }
    // The menu-open flags have no key, so they survive a change of row.
    val typeExpanded = remember { mutableStateOf(false) }
    val paymentType = remember(row) { mutableStateOf(row.paymentType) }
    val customerExpanded = remember { mutableStateOf(false) }
    val customerName = remember(row) { mutableStateOf(row.customerName) }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(amount.value, {
            amount.value = it
            // Text that does not parse, such as "" or "1.2.", is reported as amount 0 while the
            // field keeps the raw text.
            onTypeChange(row.copy(amount = it.toFloatOrNull() ?: 0f))
        }, Modifier.width(120.dp), label = { Text("Amount") }, singleLine = true)
        Box {
            OutlinedButton(onClick = { typeExpanded.value = true }) { PaymentRowTypeLabel(paymentType.value.ifEmpty { "Method" }) }
            DropdownMenu(typeExpanded.value, { typeExpanded.value = false }) {
                availablePaymentMethods.forEach { type ->
                    DropdownMenuItem({ PaymentRowTypeLabel(type) }, PaymentRowTypeSelected(onTypeChange, row, type, typeExpanded, paymentType))
                }
            }
        }
        // The customer picker appears only when there is at least one credit customer to choose.
        if (availableCustomerCredits.isNotEmpty()) Box {
            OutlinedButton(onClick = { customerExpanded.value = true }) { PaymentRowTypeLabel(customerName.value.ifEmpty { "Customer" }) }
            DropdownMenu(customerExpanded.value, { customerExpanded.value = false }) {
                availableCustomerCredits.forEach { c ->
                    DropdownMenuItem({ PaymentRowTypeLabel(c.fullname.orEmpty()) }, PaymentRowCustomerSelected(onTypeChange, row, c, customerExpanded, customerName))
                }
            }
        }
        // The checks run in order and only the first failure is shown: amount first, then the cap,
        // then the method.
        Button(onClick = {
            val value = amount.value.toFloatOrNull() ?: 0f
            when {
                value <= 0f -> onToast("Enter the amount of this row")
                // The 0.001 margin absorbs float rounding. With unpaid "25.5", an entry of 25.5
                // passes but 25.6 is refused; a missing or unparseable unpaid counts as 0, which
                // refuses every positive amount.
                value > (unpaidAmount.toFloatOrNull() ?: 0f) + 0.001f -> onToast("Amount is more than the payable amount")
                paymentType.value.isEmpty() -> onToast("Choose a payment method")
                else -> onAmountChange(paymentType.value)
            }
        }, colors = ButtonDefaults.buttonColors(containerColor = orangeColor)) { Text("Pay") }
    }
}
