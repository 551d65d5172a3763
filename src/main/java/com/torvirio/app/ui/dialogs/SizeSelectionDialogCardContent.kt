/*
 * Renders the body of a size-picker card: a title, the item name, one selectable row per size with
 * its price, and a Cancel / Add to Cart button pair. The current choice lives in the
 * caller-supplied MutableState, so tapping a row or its radio writes the same value. Compose then
 * recomposes the highlight, radio state and button enablement from that value. Confirming looks
 * the chosen name up in sizes and hands name and price to onSelect, while Cancel only calls
 * onDismiss.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary

/**
 * Being private, this class is constructable only from this file; each entry in sizes pairs a
 * display name with a price, and the name alone serves as the selection key.
 */
private class SizeSelectionDialogCardContent(
    private val itemName: String,
    private val sizes: List<Pair<String, Double>>,
    private val selectedSize: MutableState<String?>,
    private val currency: String,
    private val onDismiss: () -> Unit,
    private val onSelect: (String, Double) -> Unit
) {
    // A class can't take a composable extension function type as its supertype; the card calls this.
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Lays everything out top-to-bottom and start-aligned, with 24dp of padding on every side.
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Select Size",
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

            Spacer(modifier = Modifier.height(16.dp))

            // Selection compares by name, so two entries with the same name highlight together,
            // and on confirm find returns the first one's price. An empty list draws no rows.
            sizes.forEach { (sizeName, price) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            if (selectedSize.value == sizeName) orangeColor.copy(alpha = 0.08f) else Color.Transparent,
                            RoundedCornerShape(8.dp)
                        )
                        .clickable { selectedSize.value = sizeName }
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The background comes before clickable and padding, so the tint and the click
                    // area cover the full row, with content inset 10dp; the 0.08 alpha keeps the
                    // orange as a faint wash.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The radio repeats the row's click handler because it handles its own
                        // taps, so tapping the circle itself still records the selection.
                        RadioButton(
                            selected = selectedSize.value == sizeName,
                            onClick = { selectedSize.value = sizeName },
                            colors = RadioButtonDefaults.colors(selectedColor = orangeColor)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = sizeName,
                            color = textPrimary,
                            fontSize = 14.sp,
                            fontFamily = robotoFamily
                        )
                    }
                    // format uses the default locale, so the decimal separator can differ; with
                    // currency "$" and price 4.5 this shows "$4.50", with no space after the
                    // symbol.
                    Text(
                        text = "$currency${"%.2f".format(price)}",
                        color = orangeColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = robotoFamily
                    )
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons take weight(1f) from the enclosing Row, so they split the width
                // left after the 10dp gap equally.
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(8.dp),
                    content = {
                        Text(
                            "Cancel",
                            fontFamily = robotoFamily
                        )
                    }
                )
                // Enabled whenever any name is held, even one not in sizes; in that case find
                // returns null and the tap does nothing, since onSelect runs only on a match.
                Button(
                    onClick = {
                        selectedSize.value?.let { size ->
                            sizes.find { it.first == size }?.let { (_, price) -> onSelect(size, price) }
                        }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = selectedSize.value != null,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = orangeColor),
                    content = {
                        Text(
                            "Add to Cart",
                            color = Color.White,
                            fontFamily = robotoFamily
                        )
                    }
                )
            }
        }
    }

}
