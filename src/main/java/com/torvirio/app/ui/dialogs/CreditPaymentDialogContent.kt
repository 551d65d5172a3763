/*
 * Renders the body of a credit-payment dialog: a summary of the customer's credit, an amount
 * field, and Cancel and Pay buttons. The caller keeps the typed text in amountInput and supplies
 * its parsed value, amount, along with canPay, so this code only displays those values and never
 * parses or validates input. Each keystroke writes to amountInput, and recomposition is expected
 * to bring back a fresh amount and canPay. Pay passes the caller's amount to onPay, and Cancel
 * calls onDismiss without touching the input.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary

/**
 * amount and canPay must be recomputed from amountInput by the caller on every recomposition, or
 * the error border, the warning and the Pay button can disagree with the text shown.
 */
@Composable
internal fun ColumnScope.CreditPaymentDialogUI(
    totalAmount: Double,
    amountInput: MutableState<String>,
    amount: Double,
    remainingCredit: Double,
    canPay: Boolean,
    currency: String,
    customerName: String,
    creditLimit: Double,
    onDismiss: () -> Unit,
    onPay: (Double) -> Unit
) {
    Column(modifier = Modifier.padding(24.dp)) {

        Text(
            "Credit Payment",
            color = textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = robotoFamily
        )

        Spacer(Modifier.height(16.dp))

        // Info block
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor, RoundedCornerShape(10.dp))
                .padding(12.dp)
        ) {
            Column {
                InfoRow("Customer",         customerName)
                Spacer(Modifier.height(4.dp))
                // Values get two decimals in the default locale, with the currency prefixed and no
                // space, so "$" and 1500.0 give "$1500.00" with no grouping separators.
                InfoRow("Credit Limit",     "$currency${"%.2f".format(creditLimit)}")
                Spacer(Modifier.height(4.dp))
                InfoRow("Available Credit", "$currency${"%.2f".format(remainingCredit)}", greenColor)
                Spacer(Modifier.height(4.dp))
                InfoRow("Order Total",      "$currency${"%.2f".format(totalAmount)}",     orangeColor)
            }
        }

        Spacer(Modifier.height(16.dp))

        // Amount input
        OutlinedTextField(
            value        = amountInput.value,
            onValueChange = { amountInput.value = it },
            label        = { Text("Credit Amount ($currency)") },
            modifier     = Modifier.fillMaxWidth(),
            singleLine   = true,
            shape        = RoundedCornerShape(10.dp),
            isError      = !canPay && amountInput.value.isNotEmpty(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            colors       = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = orangeColor,
                focusedLabelColor  = orangeColor
            )
        )
        // Only an over-limit amount gets a text explanation, for example amount 250.0 against
        // remainingCredit 200.0; any other case where canPay is false shows just the red border.
        if (amount > remainingCredit)
            Text("Exceeds available credit", color = redColor, fontSize = 11.sp, fontFamily = robotoFamily)

        Spacer(Modifier.height(20.dp))

        Row(
            modifier              = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment     = Alignment.Top
        ) {
            OutlinedButton(
                onClick  = onDismiss,
                modifier = Modifier.weight(1f),
                shape    = RoundedCornerShape(10.dp)
            ) { Text("Cancel") }

            Button(
                onClick  = { if (canPay) onPay(amount) },
                modifier = Modifier.weight(1f),
                enabled  = canPay,
                shape    = RoundedCornerShape(10.dp),
                colors   = ButtonDefaults.buttonColors(containerColor = orangeColor)
            ) { Text("Pay on Credit") }
        }
    }
}
