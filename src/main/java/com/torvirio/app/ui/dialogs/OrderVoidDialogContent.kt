/*
 * Shows a dialog for choosing why an order is voided, with a free-text field when "Other" is
 * picked. OrderVoidDialog owns two string states, the selected reason and the typed text, both
 * starting empty. It passes them to the private content composable, which writes them as rows are
 * clicked or text is typed. Confirm is enabled only once a reason is chosen, and for "Other" only
 * once text exists. It then passes the final reason string to onConfirm, while Cancel and a dialog
 * dismiss request both call onDismiss.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.material3.Card
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.window.Dialog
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary

/**
 * Draws the header, one selectable row per entry of voidReasons, the optional text field and the
 * two buttons. It reads and writes only the two states it is given and holds no state of its own.
 */
@Composable
private fun ColumnScope.OrderVoidDialogContent(
    voidReasons: List<String>,
    orderNumber: String,
    selectedReason: MutableState<String>,
    customReason: MutableState<String>,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    Column(modifier = Modifier.padding(24.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                Icons.Default.Cancel,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = redColor
            )
            Spacer(Modifier.width(8.dp))
            Text(
                "Void Order #$orderNumber",
                color = textPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = robotoFamily
            )
        }
        Spacer(Modifier.height(6.dp))
        Text(
            "This action cannot be undone. Please select a reason.",
            color = textSecondary,
            fontSize = 13.sp,
            fontFamily = robotoFamily
        )
        Spacer(Modifier.height(16.dp))

        // A reason is marked as selected by plain string equality with selectedReason, so
        // duplicate entries in voidReasons highlight together. A selected row gets a red
        // background at 8% alpha, and any other row is transparent.
        voidReasons.forEach { reason ->
            val bg = if (selectedReason.value == reason) redColor.copy(alpha = 0.08f) else Color.Transparent
            val selectReasonModifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(bg)
            // Keyed by reason, so the row click and the radio button share one lambda that writes
            // this row's text into selectedReason.
            val selectReason = remember(reason) { { selectedReason.value = reason } }
            Row(
                modifier = selectReasonModifier
                    .clickable(onClick = selectReason)
                    .padding(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = selectedReason.value == reason,
                    onClick = selectReason,
                    colors = RadioButtonDefaults.colors(selectedColor = redColor)
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    reason,
                    color = textPrimary,
                    fontSize = 13.sp,
                    fontFamily = robotoFamily
                )
            }
        }

        // "Other" needs a free-text reason
        if (selectedReason.value == "Other") {
            Spacer(Modifier.height(8.dp))
            // Remembered without a key, so it keeps writing into the customReason object from the
            // first composition. Typed text is not cleared when another reason is picked, so it
            // reappears if "Other" is chosen again.
            val updateCustomReason = remember { { it: String -> customReason.value = it } }
            OutlinedTextField(
                value = customReason.value,
                onValueChange = updateCustomReason,
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Specify reason", fontFamily = robotoFamily) },
                maxLines = 2,
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = redColor,
                    focusedLabelColor = redColor
                )
            )
        }

        Spacer(Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Cancel only calls onDismiss and leaves both states as they are.
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(10.dp)
            ) {
                Text(
                    "Cancel",
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = robotoFamily
                )
            }
            // For example, "" leaves Confirm disabled and "Wrong order" enables it. "Other" with
            // empty text stays disabled, while "Other" with "Late" is enabled. A single space
            // counts as text, since only emptiness is checked.
            val isConfirmEnabled = selectedReason.value.isNotEmpty() &&
                (selectedReason.value != "Other" || customReason.value.isNotEmpty())
            // The lambda reads both states at click time rather than at composition, so it sends
            // the latest values. For example, "Other" plus "Late" sends "Late", while "Item not
            // available" sends that label unchanged.
            val confirmVoid = remember(onConfirm) {
                {
                    val reason = if (selectedReason.value == "Other") customReason.value else selectedReason.value
                    onConfirm(reason)
                }
            }
            Button(
                onClick = confirmVoid,
                modifier = Modifier.weight(1f),
                enabled = isConfirmEnabled,
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = redColor)
            ) {
                Text(
                    "Void Order",
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = robotoFamily
                )
            }
        }
    }
}

/** The reasons a void or cancel offers; "Other" asks for the text. */
val orderVoidReasons = listOf("Customer request", "Item not available", "Wrong order", "Other")

/** The void/cancel dialog: [onConfirm] gets the chosen (or typed) reason. */
@Composable
fun OrderVoidDialog(orderNumber: String, onDismiss: () -> Unit, voidReasons: List<String> = orderVoidReasons, onConfirm: (String) -> Unit) {
    // Both states start empty, so no reason is preselected and Confirm starts disabled. remember
    // keeps both values across recompositions while the dialog stays composed.
    val selectedReason = remember { mutableStateOf("") }
    val customReason = remember { mutableStateOf("") }
    Dialog(onDismissRequest = onDismiss) {
        // The card's width is fixed at 440dp, and the content lays out inside it with 24dp
        // padding.
        Card(Modifier.width(440.dp), shape = RoundedCornerShape(12.dp)) {
            OrderVoidDialogContent(voidReasons, orderNumber, selectedReason, customReason, onDismiss, onConfirm)
        }
    }
}

// The reasons' accessors, for the dialog's action pieces.
internal fun selectedReasonValue(state: MutableState<String>): String = state.value
/**
 * Each setter assigns state.value directly. With the dialog's mutableStateOf objects, readers of
 * that state such as the content composable recompose with the new value.
 */
internal fun setSelectedReason(state: MutableState<String>, value: String) { state.value = value }
internal fun customReasonValue(state: MutableState<String>): String = state.value
internal fun setCustomReason(state: MutableState<String>, value: String) { state.value = value }
