/*
 * Draws the body of a refund dialog from a TableReservationUiState snapshot and sends user actions
 * back through callbacks. RefundDialogColumnContent holds the state and three callbacks. Its
 * invoke lays out a title row with a close icon, a read-only amount field, a two-by-two grid of
 * payment-type chips made by RefundPaymentOption, and a confirm button. No selection is kept here.
 * A chip tap only calls onTypeSelect, and the highlight moves once the caller recomposes with a
 * new refundType.
 */
package com.torvirio.app.ui.screens.table

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.data.model.table.PaymentType
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.viewmodels.TableReservationUiState

// Card content of the refund dialog: title, read-only amount, payment type choice and confirm button.
internal class RefundDialogColumnContent(
    private val state: TableReservationUiState,
    private val onDismiss: () -> Unit,
    private val onTypeSelect: (PaymentType) -> Unit,
    private val onConfirm: () -> Unit,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The 24dp padding and 16dp spacing separate the four blocks: title row, amount field,
        // chip grid and button.
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Modifier.weight(1f) gives the title all width the icon leaves, so the close icon
                // sits at the row's right end.
                Text(
                    text = "Refund of Cancel Table",
                    modifier = Modifier.weight(1f),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Tapping the icon only calls onDismiss. Closing the dialog is up to whoever owns
                // it.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Close",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(onClick = { onDismiss() }),
                    tint = orangeColor,
                )
            }

            // The amount is display-only. readOnly and the empty onValueChange mean typing never
            // changes it, so the field shows whatever state.refundAmount holds at this
            // composition.
            OutlinedTextField(
                value = state.refundAmount,
                onValueChange = {},
                modifier = Modifier.fillMaxWidth(),
                readOnly = true,
                placeholder = { Text("Refund Amount") },
                isError = false,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = orangeColor,
                    unfocusedBorderColor = Color.LightGray,
                ),
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // PaymentType.entries are in declaration order, and the grid below reads indexes 0
                // to 3. Each chip is thus tied to an enum position, not a name. The enum must have
                // at least four entries, and any entry after the fourth gets no chip.
                val options = PaymentType.entries
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both chips in a row take weight 1f, so each gets half the row width after
                    // the 8dp gap.
                    RefundPaymentOption(
                        label = options[0].displayName,
                        isSelected = state.refundType == options[0],
                        onClick = { onTypeSelect(options[0]) },
                        modifier = Modifier.weight(1f),
                    )
                    RefundPaymentOption(
                        label = options[1].displayName,
                        isSelected = state.refundType == options[1],
                        onClick = { onTypeSelect(options[1]) },
                        modifier = Modifier.weight(1f),
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    RefundPaymentOption(
                        label = options[2].displayName,
                        isSelected = state.refundType == options[2],
                        onClick = { onTypeSelect(options[2]) },
                        modifier = Modifier.weight(1f),
                    )
                    RefundPaymentOption(
                        label = options[3].displayName,
                        isSelected = state.refundType == options[3],
                        onClick = { onTypeSelect(options[3]) },
                        modifier = Modifier.weight(1f),
                    )
                }
            }

            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                // The button is disabled while state.isRefunding is true, so confirm cannot be
                // sent again during a refund in progress. fillMaxWidth(0.5f) inside the centred
                // Box makes it half the dialog's inner width.
                Button(
                    onClick = onConfirm,
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .height(46.dp),
                    enabled = !state.isRefunding,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = orangeColor),
                ) {
                    // The label follows the same isRefunding flag that disables the button.
                    Text(if (state.isRefunding) "Refunding..." else "Refund")
                }
            }
        }
    }
}

/** A payment-type chip: filled orange while selected, outlined grey otherwise. */
@Composable
internal fun RefundPaymentOption(label: String, isSelected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    // The border and the background use the same 8dp rounded shape, so the fill follows the
    // outline's corners. Selection changes three things at once: border colour, fill colour and
    // text colour.
    Box(
        modifier = modifier
            .height(40.dp)
            .border(1.dp, if (isSelected) orangeColor else Color.LightGray, RoundedCornerShape(8.dp))
            .background(if (isSelected) orangeColor else Color.White, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // White text is used on the orange fill, and dark grey text on the white fill.
        Text(label, color = if (isSelected) Color.White else Color.DarkGray, fontWeight = FontWeight.Medium)
    }
}
