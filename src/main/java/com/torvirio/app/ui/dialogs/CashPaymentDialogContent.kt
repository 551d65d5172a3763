/*
 * Renders the body of a cash-payment dialog: the amount due, a decimal text field for the cash
 * handed over, four quick-fill amounts, the change once enough cash is given, and Cancel and Pay
 * actions. The typed text lives in the shared cashInput state, which both the field and the
 * quick-fill buttons write to. The numbers cashGiven and change come from the caller and are never
 * derived here. The change row and the Pay button therefore follow the typed text only if the
 * caller recomputes them from cashInput on recomposition. Pay reports the supplied cashGiven and
 * change through onPay, and Cancel only calls onDismiss.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary

/**
 * cashGiven and totalAmount drive both the change row and the Pay button through the same
 * comparison. currency is placed directly before each amount with no space.
 */
@Composable
private fun ColumnScope.CashPaymentDialogContent(
    cashGiven: Double,
    totalAmount: Double,
    currency: String,
    cashInput: MutableState<String>,
    change: Double,
    onDismiss: () -> Unit,
    onPay: (Double, Double) -> Unit
) {
        Column(modifier = Modifier.padding(24.dp)) {
            Text("Cash Payment", color = textPrimary, fontSize = 18.sp,
                fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
            Spacer(Modifier.height(16.dp))
            Row(modifier = Modifier.fillMaxWidth()
                .background(backgroundColor, RoundedCornerShape(10.dp))
                .padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween) {
                Text("Total Amount", color = textSecondary, fontFamily = robotoFamily)
                // "%.2f" rounds to two decimals using the default locale, so 12.5 is shown as
                // "12.50"; some locales use a comma as the decimal separator.
                Text("$currency${"%.2f".format(totalAmount)}", color = textPrimary,
                    fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
            }
            Spacer(Modifier.height(16.dp))
            // Every keystroke replaces cashInput.value with the raw text. Nothing here filters out
            // non-numeric input, so the Decimal keyboard type is only a hint to the keyboard.
            OutlinedTextField(value = cashInput.value,
                onValueChange = { cashInput.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Cash Given ($currency)") },
                leadingIcon = { Text("$currency", color = orangeColor, fontWeight = FontWeight.Bold) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true, shape = RoundedCornerShape(10.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = orangeColor, focusedLabelColor = orangeColor))
            Spacer(Modifier.height(12.dp))
            // Quick-select cash amounts
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each button fills the field through Double.toString, so tapping 100.0 writes
                // "100.0" while the label shows currency plus "100" through toInt. weight(1f)
                // gives the four buttons equal widths.
                listOf(50.0, 100.0, 200.0, 500.0).forEach { amount ->
                    OutlinedButton(
                        onClick = { cashInput.value = amount.toString() },
                        modifier = Modifier.weight(1f),
                        border = BorderStroke(1.dp, orangeColor),
                        shape = RoundedCornerShape(6.dp),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = orangeColor),
                        contentPadding = PaddingValues(4.dp)) {
                        Text("$currency${amount.toInt()}", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
            // Equal amounts count as enough: with a total of 40.00 and cash of 40.00, the row
            // appears with whatever change value was supplied, and Pay is enabled.
            if (cashGiven >= totalAmount) {
                Spacer(Modifier.height(12.dp))
                Row(modifier = Modifier.fillMaxWidth()
                    .background(greenColor.copy(alpha = 0.1f), RoundedCornerShape(8.dp))
                    .padding(12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween) {
                    Text("Change", color = greenColor, fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
                    Text("$currency${"%.2f".format(change)}", color = greenColor,
                        fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
                }
            }
            Spacer(Modifier.height(20.dp))
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp)) {
                    Text("Cancel")
                }
                // The click handler repeats the enabled check, so onPay only fires when cashGiven
                // is at least totalAmount. The change is passed on as supplied, not recomputed
                // here.
                Button(onClick = { if (cashGiven >= totalAmount) onPay(cashGiven, change) },
                    modifier = Modifier.weight(1f),
                    enabled = cashGiven >= totalAmount, shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = orangeColor)) {
                    Text("Pay", fontWeight = FontWeight.Bold)
                }
            }
        }
}
