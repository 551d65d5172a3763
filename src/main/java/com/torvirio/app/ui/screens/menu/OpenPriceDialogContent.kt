/*
 * Renders the body of a price-entry dialog: a right-aligned readout of the typed price, a 4×4
 * keypad, and a Cancel, OK and backspace row. Each key, OK and backspace get their own
 * click-action object that holds the same priceText state, so changes those actions make to
 * priceText.value recompose the readout. Cancel calls onDismiss directly. OK's action is given
 * orderTypeSelected and the onConfirm, onShowError and onDismiss callbacks.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal class OpenPriceDialogContent(
    private val priceText: MutableState<String>,
    private val onDismiss: () -> Unit,
    private val orderTypeSelected: Boolean,
    private val onConfirm: (Float) -> Unit,
    private val onShowError: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Reading value during composition subscribes this composable, so any change made by a key
        // action redraws the readout.
        val text = priceText.value
        // Digit keys on the left, quick-amount keys in the last column
        val keypadRows = listOf(listOf("7", "8", "9", "10"), listOf("4", "5", "6", "20"), listOf("1", "2", "3", "50"), listOf("C", "0", ".", "100"))
        // Padding is applied outside the 280dp width, so rows get the full 280dp: four keys with
        // three 4dp gaps come to (280 − 12) / 4 = 67dp squares.
        Column(modifier = Modifier.padding(16.dp).width(280.dp)) {
            // An empty entry is shown as 0 without writing 0 into priceText.
            Text(
                text = text.ifEmpty { "0" },
                style = MaterialTheme.typography.headlineMedium,
                modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                textAlign = TextAlign.End,
            )
            keypadRows.forEach { values: List<String> ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                ) {
                    // remember(key) keeps one action object per key across recompositions instead
                    // of building a new one each time.
                    values.forEach { key: String ->
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier.weight(1f).aspectRatio(1f)
                                    .background(Color(0x377F7F7F), RoundedCornerShape(4.dp))
                                    .clickable(onClick = remember(key) { PriceKeyPressAction(key, priceText) }),
                        ) { Text(text = key, fontWeight = FontWeight.Bold) }
                    }
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Weights 0.55, 0.75 and 0.75 split the 272dp left after two 4dp gaps into about 73dp
            // for Cancel and 99.5dp each for OK and backspace.
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), modifier = Modifier.fillMaxWidth()) {
                Button(onClick = onDismiss, modifier = Modifier.weight(0.55f)) { Text("Cancel") }
                Button(
                    onClick = remember(orderTypeSelected, onConfirm, onShowError, onDismiss) {
                        PriceConfirmAction(orderTypeSelected, onConfirm, onShowError, onDismiss, priceText)
                    },
                    modifier = Modifier.weight(0.75f),
                ) { Text("OK") }
                IconButton(onClick = remember { PriceBackspaceAction(priceText) }, modifier = Modifier.weight(0.75f)) { Text("⌫") }
            }
        }
    }
}
