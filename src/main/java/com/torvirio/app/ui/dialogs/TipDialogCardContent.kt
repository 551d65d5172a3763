/*
 * Renders the body of a tip dialog: a row of preset percentage boxes, a custom amount field, a
 * summary of the current tip, and Cancel and Confirm buttons. The preset boxes and the text field
 * share two caller-owned MutableState values and keep them exclusive of each other: picking a
 * preset clears the custom text, and typing clears the preset. The tip shown in the summary and
 * sent on Confirm is not computed here. It arrives as tipAmount, so the caller must derive it from
 * those two states and pass it back in on each recomposition.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.borderColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary

/**
 * selectedPercent holds null when no preset is active, and customTip holds the raw typed text
 * without any parsing. Both Cancel and Confirm report through onConfirm, with Cancel passing 0.0,
 * so the caller cannot tell a cancel apart from confirming a zero tip.
 */
@Composable
internal fun ColumnScope.TipDialogCardContent(
    tipAmount: Double,
    selectedPercent: MutableState<Int?>,
    customTip: MutableState<String>,
    currency: String,
    totalAmount: Double,
    onConfirm: (Double) -> Unit
) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Add Tip", color = textPrimary,
            fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
        Spacer(modifier = Modifier.height(16.dp))

        // Tip percent buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each preset becomes an equal-width box, because weight(1f) splits the row four ways.
            // Each box shows the percentage and the amount it would give on totalAmount.
            listOf(10, 15, 18, 20).forEach { pct ->
                val isSelected = selectedPercent.value == pct
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(56.dp)
                        .background(
                            if (isSelected) orangeColor else Color.Transparent,
                            RoundedCornerShape(10.dp)
                        )
                        .border(1.dp, if (isSelected) orangeColor else borderColor, RoundedCornerShape(10.dp))
                        .clickable {
                            // Tapping the already selected preset sets the value to null, which
                            // turns it off. Clearing customTip keeps the custom field from also
                            // counting as a source for the tip.
                            selectedPercent.value = if (selectedPercent.value == pct) null else pct
                            customTip.value = ""
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("$pct%",
                            color = if (isSelected) Color.White else textPrimary,
                            fontSize = 15.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
                        // For example, a totalAmount of 42.0 at 15 gives 6.3, shown as the
                        // currency followed by "6.3". The preview uses one decimal, while the
                        // summary below uses two.
                        val computed = totalAmount * pct / 100.0
                        // String.format without an explicit locale uses the device's default
                        // locale, so the decimal separator may be a comma.
                        Text("${currency}${"%.1f".format(computed)}",
                            color = if (isSelected) Color.White.copy(alpha = 0.85f) else textSecondary,
                            fontSize = 10.sp, fontFamily = robotoFamily)
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))
        Text("or enter custom amount", color = textSecondary,
            fontSize = 12.sp, fontFamily = robotoFamily)
        Spacer(modifier = Modifier.height(8.dp))

        // The Decimal keyboard type only hints at what the keyboard should offer. Any text can
        // still reach customTip, so the caller has to handle input that does not parse.
        OutlinedTextField(
            value = customTip.value,
            onValueChange = {
                customTip.value = it
                selectedPercent.value = null
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(currency) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = orangeColor,
                focusedLabelColor = orangeColor
            )
        )

        // The summary row is hidden when tipAmount is zero or negative. The Confirm button stays
        // enabled in that case and still sends tipAmount unchanged.
        if (tipAmount > 0) {
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(orangeColor.copy(alpha = 0.08f), RoundedCornerShape(8.dp))
                    .padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text("Tip Amount", color = orangeColor, fontFamily = robotoFamily)
                Text("${currency}${"%.2f".format(tipAmount)}",
                    color = orangeColor, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
            }
        }

        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Cancel does not close the dialog itself. It only calls onConfirm with 0.0, and the
            // caller handles the rest.
            TextButton(
                onClick = { onConfirm(0.0) },
                modifier = Modifier.weight(1f)
            ) { Text("Cancel", color = textSecondary, fontFamily = robotoFamily) }
            // Confirm passes the tipAmount from the latest composition, which is the value the
            // summary row is currently showing.
            Button(
                onClick = { onConfirm(tipAmount) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
            ) { Text("Confirm", fontFamily = robotoFamily) }
        }
    }
}
