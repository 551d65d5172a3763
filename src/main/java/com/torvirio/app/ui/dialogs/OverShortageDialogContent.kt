/*
 * Renders the body of a dialog reporting that a counted cash amount differs from the expected one,
 * either over or short. The caller supplies the amounts, a currency prefix, a MutableState holding
 * the note and two callbacks. The single isOver flag picks the icon, title, colours and the label
 * of the difference row. The text field reads and writes the caller's note state directly, so
 * typed text survives recomposition and the caller can see it, and Confirm passes its current
 * value to onConfirm.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TrendingDown
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.dividerColor
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily

/**
 * Holds no state of its own except the caller-owned note. isOver, not the sign of difference,
 * decides whether the dialog reads as over or short.
 */
internal class OverShortageDialogContent(
    private val isOver: Boolean,
    private val currency: String,
    private val expectedAmount: Double,
    private val actualAmount: Double,
    private val difference: Double,
    private val note: MutableState<String>,
    private val onDismiss: () -> Unit,
    private val onConfirm: (String) -> Unit
) {
    /**
     * Declared on ColumnScope, so it can only be called from inside a Column, such as a dialog's
     * content lambda.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(modifier = Modifier.padding(24.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon and the title both use the same isOver test, so they always agree:
                // green with an upward trend when over, red with a downward trend when short.
                Icon(
                    imageVector = if (isOver) Icons.Default.TrendingUp else Icons.Default.TrendingDown,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = if (isOver) greenColor else redColor
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = if (isOver) "Cash Over" else "Cash Short",
                    color = if (isOver) greenColor else redColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = robotoFamily
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // The three amounts sit together in one rounded, padded panel, with a divider that
            // separates the two counts from the difference.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(backgroundColor, RoundedCornerShape(10.dp))
                    .padding(12.dp)
            ) {
                Column {
                    // Each amount is the currency string followed by the value rounded to two
                    // decimals using the default locale, so 100.0 with "$" becomes "$100.00".
                    InfoRow("Expected", currency + String.format("%.2f", expectedAmount))
                    Spacer(modifier = Modifier.height(4.dp))
                    InfoRow("Actual Count", currency + String.format("%.2f", actualAmount))
                    Divider(modifier = Modifier.padding(vertical = 8.dp), color = dividerColor)
                    // abs removes the sign, so difference -4.5 and 4.5 both show as "4.50". The
                    // label and colour come from isOver only.
                    InfoRow(
                        if (isOver) "Overage" else "Shortage",
                        currency + String.format("%.2f", kotlin.math.abs(difference)),
                        if (isOver) greenColor else redColor
                    )
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Each keystroke writes to the shared note state, and the next recomposition shows it.
            // Cancel does not clear this value.
            OutlinedTextField(
                value = note.value,
                onValueChange = { note.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Reason / Note") },
                maxLines = 3,
                shape = RoundedCornerShape(10.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = orangeColor)
            )

            Spacer(modifier = Modifier.height(20.dp))

            // Both buttons have weight 1f, so each takes half of the row's width after the 10dp
            // gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp)
                ) { Text("Cancel") }
                // Reads note.value at the moment of the click, so onConfirm gets the text as
                // typed, including an empty string if nothing was entered.
                Button(
                    onClick = { onConfirm(note.value) },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
                ) { Text("Confirm") }
            }
        }
    }
}

// The note's accessors, for the dialog's action pieces.
internal fun noteValue(state: MutableState<String>): String = state.value
/**
 * Replaces the note outright. Because the text field reads this state, the new text appears in the
 * field on its next recomposition.
 */
internal fun setNote(state: MutableState<String>, value: String) { state.value = value }
