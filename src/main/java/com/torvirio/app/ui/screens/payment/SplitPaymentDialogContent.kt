/*
 * Renders the body of a split-payment dialog that spreads an unpaid amount over several payment
 * rows held in tempRows. tempRows is the shared state: the minus and plus buttons shrink or grow
 * it, SplitPaymentRowsContent draws each row in a height-capped list, and the footer reads it back
 * to show what is still owed. Because it is a SnapshotStateList, any change to it recomposes this
 * content, so the customer count and remaining amount follow the rows.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.data.model.DataItem
import com.torvirio.app.ui.theme.borderColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.utils.AppUtils
import com.torvirio.app.viewmodels.PaymentMethodEntry

/**
 * Lays out, top to bottom, the header, the total, the row controls, the row list and the remaining
 * amount; the caller supplies the rows and the callbacks for closing, toasts, adding a row and
 * paying a row.
 */
@Composable
internal fun SplitPaymentDialogContent(
    tempRows: SnapshotStateList<PaymentMethodEntry>,
    unpaidAmount: Float,
    onDismiss: () -> Unit,
    showToast: (String) -> Unit,
    onAddRow: () -> Unit,
    selectedCustomer: List<DataItem>,
    paymentRows: List<PaymentMethodEntry>,
    onRowPay: () -> Unit
) {
    Column(modifier = Modifier.padding(10.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Split Amount", color = Color.Black, fontSize = 15.sp, fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
            Icon(Icons.Default.Close, "Close", modifier = Modifier.size(16.dp).clickable(onClick = onDismiss))
        }
        HorizontalDivider(modifier = Modifier.padding(top = 10.dp), color = androidx.compose.ui.graphics.Color(0xFFD3D3D3))
        Row(modifier = Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Text("Total Payable", fontSize = 13.sp, fontFamily = robotoFamily)
            // Shows the full unpaid amount, which rows already marked paid do not reduce; the
            // footer shows the reduced figure.
            Text(AppUtils.formatCurrency(unpaidAmount.toString()), color = Color.Black, fontSize = 13.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
        }
        HorizontalDivider(modifier = Modifier.padding(top = 10.dp), color = androidx.compose.ui.graphics.Color(0xFFCCCCCC))
        Row(modifier = Modifier.fillMaxWidth().padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // Removes the last row only, never a paid one, and never leaves fewer than one.
            Box(modifier = Modifier.border(1.dp, borderColor, RoundedCornerShape(4.dp)).clickable(onClick = SplitPaymentRemoveRowAction(tempRows, showToast)).padding(8.dp)) {
                Text(" − ", fontSize = 13.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
            }
            // The count is the number of rows, paid or not; weight(1f) takes the spare width so
            // the plus button sits at the right edge.
            Text(
                text = "Customer: ${tempRows.size}",
                fontSize = 13.sp,
                fontFamily = robotoFamily,
                modifier = Modifier.padding(horizontal = 16.dp).weight(1f)
            )
            // Adding is capped at eight rows, so with tempRows.size at 8 only the toast is shown
            // and the list is left unchanged.
            Box(modifier = Modifier.border(1.dp, borderColor, RoundedCornerShape(4.dp)).clickable(onClick = {
                if (tempRows.size >= 8) showToast("Maximum 8 customers allowed")
                else {
                    // A row counts as partly filled when it is unpaid, has a payment type chosen
                    // and has an amount of zero or less; in that case adding is handed to
                    // onAddRow, otherwise a default PaymentMethodEntry is appended here.
                    val hasPartialEmpty = tempRows.any { !it.paid && it.paymentType.isNotEmpty() && it.amount <= 0.0 }
                    if (hasPartialEmpty) onAddRow() else tempRows.add(PaymentMethodEntry())
                }
            }).padding(8.dp)) {
                Text(" + ", fontSize = 13.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
            }
        }
        Spacer(Modifier.height(10.dp))
        // fill = false lets the list take only the height its rows need, and heightIn caps it at
        // 280dp so the footer below stays on screen once the rows overflow and scroll.
        LazyColumn(
            modifier = Modifier.weight(1f, fill = false).heightIn(max = 280.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = SplitPaymentRowsContent(tempRows, unpaidAmount, selectedCustomer, paymentRows, showToast, onRowPay)
        )
        Spacer(Modifier.height(8.dp))
        HorizontalDivider(color = androidx.compose.ui.graphics.Color(0xFFCCCCCC))
        // Only paid rows reduce the balance, summed as Double and narrowed back to Float. For
        // example, an unpaid amount of 100 with paid rows of 30 and 50 leaves 20, while paid rows
        // totalling 120 would give -20, which is clamped to 0.
        val paidTotal = tempRows.filter { it.paid }.sumOf { it.amount.toDouble() }.toFloat()
        val remainingAmount = (unpaidAmount - paidTotal).coerceAtLeast(0f)
        Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Text("Remaining Amount", fontSize = 13.sp, fontFamily = robotoFamily)
            Text(AppUtils.formatCurrency(remainingAmount.toString()), color = Color.Black, fontSize = 13.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
        }
    }
}
