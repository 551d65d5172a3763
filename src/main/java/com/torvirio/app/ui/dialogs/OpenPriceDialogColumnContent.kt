/*
 * Renders a numeric keypad for entering a price by hand, shows the typed amount, and hands the
 * parsed value back through callbacks. One caller-owned MutableState<String> carries all the data.
 * The keys write to it, the display and the Add button read it on each recomposition, and the two
 * top-level helpers read and write the same state from outside the composable. Confirming turns
 * the text into a Double for onConfirm, while Cancel only calls onDismiss.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.foundation.background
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.grayMedium
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary

// Card body of the open price dialog: price display, 12-key numeric keypad and cancel/confirm buttons.
@Composable
internal fun ColumnScope.OpenPriceDialogColumnContent(
    itemName: String,
    currency: String,
    priceText: MutableState<String>,
    onDismiss: () -> Unit,
    onConfirm: (Double) -> Unit,
) {
    // Every part of the dialog is stacked top-down inside this single padded column and centred
    // horizontally.
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Open Price",
            color = textPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = robotoFamily
        )
        Text(
            text = itemName,
            color = textSecondary,
            fontSize = 13.sp,
            fontFamily = robotoFamily
        )
        Spacer(Modifier.height(14.dp))
        Box(
            Modifier
                .fillMaxWidth()
                .background(backgroundColor, RoundedCornerShape(8.dp))
                .padding(12.dp),
            contentAlignment = Alignment.Center
        ) {
            // The text is shown raw, with no formatting. Empty text shows a grey "0.00" with no
            // currency. Otherwise the currency is put directly in front of the text, so "$" and
            // "12.5" display as "$12.5".
            val displayText = if (priceText.value.isEmpty()) "0.00" else currency + priceText.value
            Text(
                text = displayText,
                color = if (priceText.value.isEmpty()) grayMedium else textPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = robotoFamily
            )
        }
        Spacer(Modifier.height(12.dp))
        // Each label is also the character that gets appended. Only "⌫" and "." get their own
        // handling in the click lambda below.
        val rows = listOf(
            listOf("1", "2", "3"),
            listOf("4", "5", "6"),
            listOf("7", "8", "9"),
            listOf(".", "0", "⌫")
        )
        // An 8dp spacer follows every row, including the last one, so it also separates the keypad
        // from the action buttons.
        rows.forEach { row ->
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                row.forEach { key ->
                    // Keypad input: backspace removes the last character, other keys append
                    val onKeyClick: () -> Unit = remember(key) {
                        {
                            // A dot is appended only when the text has none yet, so there is at
                            // most one decimal point. Typing "1", ".", "5", "." gives "1.5".
                            // Backspace on empty text leaves it empty, because dropLast(1) of ""
                            // is "".
                            when (key) {
                                "⌫" -> priceText.value = priceText.value.dropLast(1)
                                "." -> if (!priceText.value.contains(".")) priceText.value = priceText.value + "."
                                else -> priceText.value = priceText.value + key
                            }
                        }
                    }
                    // weight(1f) splits each row's width evenly across its three keys.
                    Box(
                        Modifier
                            .weight(1f)
                            .height(48.dp)
                            .background(
                                if (key == "⌫") redColor.copy(alpha = 0.1f) else backgroundColor,
                                RoundedCornerShape(8.dp)
                            )
                            .clickable(onClick = onKeyClick),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = key,
                            color = if (key == "⌫") redColor else textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = robotoFamily
                        )
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
        }
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Cancel does not change priceText, so the typed text stays in the caller's state.
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(8.dp),
                content = { Text("Cancel") }
            )
            // Text that cannot be parsed falls back to 0.0, so the enable check never sees null.
            // For example, "." and "0.00" both give 0.0 and disable Add, while "2.5" enables it.
            val priceVal = priceText.value.toDoubleOrNull() ?: 0.0
            val confirmEnabled = priceText.value.isNotEmpty() && priceVal > 0.0
            // The lambda reads priceText.value when it is clicked, not when it is created, so it
            // always sees the latest typed text. It calls onConfirm only when that text parses to
            // a Double.
            val onConfirmClick: () -> Unit = remember(onConfirm) {
                { priceText.value.toDoubleOrNull()?.let { onConfirm(it) } }
            }
            Button(
                onClick = onConfirmClick,
                modifier = Modifier.weight(1f),
                enabled = confirmEnabled,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = orangeColor
                ),
                content = { Text("Add") }
            )
        }
    }
}

// The typed price's accessors, for the keypad's action pieces.
internal fun priceTextValue(state: MutableState<String>): String = state.value
/**
 * The whole string is replaced without the keypad's checks, so any text is stored, including a
 * second decimal point.
 */
internal fun setPriceText(state: MutableState<String>, value: String) { state.value = value }
