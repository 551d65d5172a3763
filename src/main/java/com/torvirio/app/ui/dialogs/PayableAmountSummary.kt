/*
 * Draws an order summary card: charge lines, an optional promo line, a bold total, optional paid
 * and remaining lines, then two action buttons. It only displays amounts and never computes them.
 * subTotal and unpaid arrive already worked out, so the shown total need not equal the sum of the
 * rows above it. Each amount is printed as the currency text followed by the value to two
 * decimals. Button taps go straight to the caller's callbacks.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.dividerColor
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary

/**
 * Payable amount summary: breakdown of Item Total, Tax, Discount,
 * Delivery, Tip, Promo → Total Bill (bold) → Paid → Remaining.
 *
 * Two action buttons: Checkout (outlined) + Finish (orange filled).
 */
@Composable
fun ColumnScope.PayableAmountSummary(
    itemTotal: Double,
    tax: Double,
    discount: Double,
    deliveryCost: Double,
    tip: Double,
    promoCode: String,
    promoDiscount: Double,
    paidAmount: Double,
    currency: String,
    subTotal: Double,
    unpaid: Double,
    onCheckout: () -> Unit,
    onFinish: () -> Unit
) {
    // The 20dp padding wraps the title, every row and the buttons, so all of them share one inset.
    Column(Modifier.padding(20.dp)) {
        // Section title
        Text("Order Summary",
            color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold,
            fontFamily = robotoFamily)

        Spacer(Modifier.height(14.dp))

        // ── Breakdown rows ───────────────────────────────────────────────
        val rows = listOf(
            "Item Total" to itemTotal,
            "Tax" to tax,
            "Discount" to -discount,
            "Delivery" to deliveryCost,
            "Tip" to tip
        )

        // Each row is a label and a signed value. Discount is negated, so a discount of 5.0
        // becomes -5.0 and prints as "-" + currency + "5.00" in green. A negative tax or tip would
        // get the same green minus treatment.
        for ((label, value) in rows) {
            // This comparison uses IEEE equality, so a zero discount negated to -0.0 still counts
            // as zero and its row is hidden. A tiny non-zero value such as 0.001 still shows,
            // printed as 0.00.
            if (value != 0.0) {
                Row(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top) {
                    Text(label, color = textSecondary, fontSize = 13.sp, fontFamily = robotoFamily)
                    // The minus sign goes before the currency text, and the absolute value is
                    // formatted so that the number carries no sign of its own. String.format uses
                    // the device's default locale, so the decimal separator may be a comma.
                    Text("${if (value < 0) "-" else ""}$currency${"%.2f".format(Math.abs(value))}",
                        color = if (value < 0) greenColor else textPrimary,
                        fontSize = 13.sp, fontFamily = robotoFamily)
                }
            }
        }

        // Promo row (highlighted)
        if (promoCode.isNotEmpty() && promoDiscount > 0) {
            // The promo line appears only when there is both a code and a positive discount. It
            // always has a leading minus, because zero or negative promo amounts never reach this
            // point.
            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top) {
                Text("Promo ($promoCode)", color = greenColor, fontSize = 13.sp, fontFamily = robotoFamily)
                Text("-$currency${"%.2f".format(promoDiscount)}", color = greenColor, fontSize = 13.sp, fontFamily = robotoFamily)
            }
        }

        // The divider separates the breakdown from the totals. It is drawn even when every
        // breakdown row is hidden.
        Divider(modifier = Modifier.padding(vertical = 8.dp), color = dividerColor)

        // Total Bill (bold)
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top) {
            Text("Total Bill", color = textPrimary, fontSize = 15.sp,
                fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
            // subTotal is shown exactly as passed in. Nothing here adds up the rows above.
            Text("$currency${"%.2f".format(subTotal)}",
                color = orangeColor, fontSize = 15.sp,
                fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
        }

        // Paid
        if (paidAmount > 0) {
            // Both the Paid and Remaining lines depend on paidAmount being above zero. With
            // nothing paid, the remaining amount is not shown at all.
            Spacer(Modifier.height(4.dp))
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top) {
                Text("Paid", color = greenColor, fontSize = 13.sp, fontFamily = robotoFamily)
                Text("$currency${"%.2f".format(paidAmount)}",
                    color = greenColor, fontSize = 13.sp, fontFamily = robotoFamily)
            }
            // Remaining
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top) {
                // The colour is red while anything is owed and green at zero or below. The amount
                // below is not passed through abs, so an unpaid value of -2.0 prints as currency +
                // "-2.00".
                Text("Remaining",
                    color = if (unpaid > 0) redColor else greenColor,
                    fontSize = 13.sp, fontFamily = robotoFamily)
                Text("$currency${"%.2f".format(unpaid)}",
                    color = if (unpaid > 0) redColor else greenColor,
                    fontSize = 13.sp, fontFamily = robotoFamily)
            }
        }

        Spacer(Modifier.height(16.dp))

        // ── Action Buttons ───────────────────────────────────────────────
        Row(modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top) {
            // Checkout — outlined
            OutlinedButton(onClick = onCheckout, modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = orangeColor),
                border = BorderStroke(1.dp, orangeColor)) {
                // Both buttons have weight 1f, so they split the row width equally after the 10dp
                // gap between them.
                Text("Checkout")
            }
            // Finish — orange filled
            Button(onClick = onFinish, modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = orangeColor)) {
                // Tapping only invokes onFinish. Closing the dialog or saving the order is left to
                // the caller.
                Text("Finish")
            }
        }
    }
}
