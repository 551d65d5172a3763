/*
 * Renders the body of a close-cash-drawer dialog inside the caller's column: the expected amount,
 * an editable actual amount, an over/short line, an optional note, and Cancel and Close & Print
 * buttons. The caller owns all state. It passes the two text fields as MutableState and supplies
 * `actual` and `diff` already computed, so this composable only writes raw text back and never
 * parses it. Confirming hands back the caller's `actual` together with the note's current text.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Savings
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
import com.torvirio.app.ui.theme.textSecondary
import kotlin.math.abs

/**
 * Nothing here ties `actual` and `diff` to `actualInput`. The caller must recompute both from the
 * typed text on each change, or the over/short row and the enabled state of the confirm button
 * will lag behind what the user typed.
 */
@Composable
fun ColumnScope.CloseDrawerContent(
    currency: String,
    expectedAmount: Double,
    actual: Double,
    diff: Double,
    actualInput: MutableState<String>,
    note: MutableState<String>,
    onDismiss: () -> Unit,
    onConfirm: (actualAmount: Double, note: String) -> Unit
) {
    Column(Modifier.padding(24.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Savings, null, modifier = Modifier.size(22.dp), tint = orangeColor)
            Spacer(Modifier.width(8.dp))
            Text("Close Cash Drawer", color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
        }
        Spacer(Modifier.height(14.dp))
        Row(Modifier.fillMaxWidth().background(backgroundColor, RoundedCornerShape(8.dp)).padding(12.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            Text("Expected", color = textSecondary, fontSize = 13.sp, fontFamily = robotoFamily)
            // `%.2f` follows the default locale, so the decimal separator can differ between
            // devices. The currency string is prepended with no space, so 12.5 with "$" shows
            // "$12.50".
            Text("$currency${String.format("%.2f", expectedAmount)}", color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
        }
        Spacer(Modifier.height(12.dp))
        // `KeyboardType.Decimal` only chooses the on-screen keyboard. Any characters can still
        // reach `actualInput`, so parsing stays with the caller.
        OutlinedTextField(
            value = actualInput.value,
            onValueChange = { actualInput.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Actual amount ($currency)", fontFamily = robotoFamily, color = textSecondary) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true, shape = RoundedCornerShape(8.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = orangeColor)
        )
        // The row appears as soon as the raw text is non-empty, even if it does not parse as a
        // number. In that case it shows whatever `diff` the caller passed.
        if (actualInput.value.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            // Zero counts as "Over" and is shown in green. The background is the same colour at
            // 10% alpha.
            Row(Modifier.fillMaxWidth().background((if (diff >= 0) greenColor else redColor).copy(0.1f), RoundedCornerShape(8.dp)).padding(10.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(if (diff >= 0) "Over" else "Short", color = if (diff >= 0) greenColor else redColor, fontSize = 13.sp, fontFamily = robotoFamily)
                // The sign is dropped here and carried only by the label and colour. For example,
                // a diff of -3.456 shows "Short" in red with "3.46".
                Text("$currency${String.format("%.2f", abs(diff))}", color = if (diff >= 0) greenColor else redColor, fontSize = 13.sp, fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
            }
        }
        Spacer(Modifier.height(10.dp))
        // `maxLines` limits the field's height, not its length. The note is passed on unchanged
        // and may be empty.
        OutlinedTextField(
            value = note.value, onValueChange = { note.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Note (optional)", fontFamily = robotoFamily, color = textSecondary) },
            maxLines = 2, shape = RoundedCornerShape(8.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = orangeColor)
        )
        Spacer(Modifier.height(20.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Cancel only calls `onDismiss`. It leaves the typed amount and note in the caller's
            // state.
            OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f), shape = RoundedCornerShape(8.dp)) {
                Text("Cancel", fontFamily = robotoFamily)
            }
            // Confirm stays disabled while `actual` is zero or negative. It sends the caller's
            // `actual`, not the text in the field.
            Button(
                onClick = { onConfirm(actual, note.value) },
                modifier = Modifier.weight(1f),
                enabled = actual > 0,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
            ) { Text("Close & Print", color = Color.White, fontFamily = robotoFamily, fontWeight = FontWeight.SemiBold) }
        }
    }
}
