/*
 * Renders, inside a caller's column, a centred card body that shows the order number and lets the
 * user pick how many copies to print before confirming. The copy count lives in a MutableState
 * that the caller owns. The minus and plus buttons change it in place, and the number text
 * recomposes from it, so the caller decides the starting value. Nothing is printed here: Cancel
 * only invokes onDismiss, and Print passes the current count to onPrint. Closing the dialog and
 * any printing are left to those callbacks.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary

// ─────────────────────────────────────────────────────────────
// AddCheckPrintCardContent.kt – Card content of the print dialog:
// copy-count stepper with cancel and print actions
// ─────────────────────────────────────────────────────────────

@Composable
internal fun ColumnScope.addCheckPrintCardContent(
    orderNumber: String,
    copies: MutableState<Int>,
    onDismiss: () -> Unit,
    onPrint: (Int) -> Unit
) {
    // The 24dp padding insets all content from the card edges, and every child is centred
    // horizontally.
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon's content description is null, so accessibility services skip it; the title
        // text below carries the meaning.
        Icon(
            Icons.Filled.Print,
            contentDescription = null,
            tint = orangeColor,
            modifier = Modifier.size(32.dp)
        )

        Spacer(Modifier.height(10.dp))

        Text(
            text = "Print Check",
            fontFamily = robotoFamily,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            color = textPrimary
        )
        // The order number is shown as given, with a leading '#' added; an empty string still
        // renders as "Order #".
        Text(
            text = "Order #$orderNumber",
            fontFamily = robotoFamily,
            fontSize = 13.sp,
            color = textSecondary
        )

        Spacer(Modifier.height(16.dp))

        Text(
            text = "Number of copies",
            fontFamily = robotoFamily,
            fontSize = 13.sp,
            color = textSecondary
        )

        Spacer(Modifier.height(8.dp))

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The guard keeps this button from taking the count below 1: at 2 a tap gives 1, and
            // at 1 a tap does nothing. The button stays enabled and silently ignores the tap.
            IconButton(
                onClick = { if (copies.value > 1) copies.value-- },
                modifier = Modifier
                    .size(36.dp)
                    .background(backgroundColor, RoundedCornerShape(8.dp))
            ) {
                Icon(
                    Icons.Filled.Remove,
                    contentDescription = "decrease",
                    modifier = Modifier.size(18.dp),
                    tint = textPrimary
                )
            }

            // Reading copies.value here subscribes this text to the state, so each stepper tap
            // recomposes it with the new number.
            Text(
                text = copies.value.toString(),
                fontFamily = robotoFamily,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                color = textPrimary
            )

            // The count has no upper bound, and each tap adds one. The orange fill and white icon
            // set this button apart from the neutral minus button.
            IconButton(
                onClick = { copies.value++ },
                modifier = Modifier
                    .size(36.dp)
                    .background(orangeColor, RoundedCornerShape(8.dp))
            ) {
                Icon(
                    Icons.Filled.Add,
                    contentDescription = "increase",
                    modifier = Modifier.size(18.dp),
                    tint = Color.White
                )
            }
        }

        Spacer(Modifier.height(20.dp))

        // Both buttons use weight 1f, so they split the full width equally after the 10dp gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(8.dp)
            ) {
                Text(
                    "Cancel",
                    fontFamily = robotoFamily,
                    fontWeight = FontWeight.Medium,
                    color = textPrimary
                )
            }

            // The count is read when the button is clicked, not when the card is composed, so
            // onPrint gets the number shown at that moment. For example, starting from 1, two plus
            // taps send 3.
            Button(
                onClick = { onPrint(copies.value) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
            ) {
                Text(
                    "Print",
                    fontFamily = robotoFamily,
                    fontWeight = FontWeight.Bold,
                    color = Color.White
                )
            }
        }
    }
}
