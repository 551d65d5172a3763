/*
 * Draws an order filter panel inside the caller's column: a header with a close button, a
 * single-choice status list, a row of order-type chips, and Reset and Apply buttons. Both
 * selections live in MutableState<String> holders owned by the caller, and every click writes
 * straight into them, so a value stays there even if the panel is dismissed without applying.
 * Nothing is handed back until Apply passes the current status and type pair to onApply. The
 * top-level helpers at the bottom get and set those same holders.
 */
package com.torvirio.app.ui.dialogs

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.ui.theme.dividerColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary

/**
 * An option shows as selected only when its label equals the state's string exactly, so a state
 * holding any other text, such as "pending", leaves no radio or chip marked.
 */
@Composable
internal fun ColumnScope.FilterOrderDialogContent(
    onDismiss: () -> Unit,
    selectedStatus: MutableState<String>,
    selectedType: MutableState<String>,
    onApply: (status: String, type: String) -> Unit
) {
    Column(
        modifier            = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Header
        Row(
            modifier              = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment     = Alignment.CenterVertically
        ) {
            Text(
                "Filter Orders",
                color      = textPrimary,
                fontSize   = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = robotoFamily
            )
            // Closing only calls onDismiss and leaves both states as they are, so the choices made
            // so far are still there the next time these holders are shown.
            IconButton(onClick = onDismiss) {
                Icon(Icons.Default.Close, contentDescription = "Close")
            }
        }

        Spacer(Modifier.height(16.dp))

        // Order Status
        Text(
            "Order Status",
            color      = textPrimary,
            fontSize   = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = robotoFamily
        )
        Spacer(Modifier.height(8.dp))

        // Seven status options. The whole row is clickable, so tapping the label selects just like
        // the radio does. clip comes before clickable so the ripple follows the 8dp rounded
        // corners, and padding comes after it so the padded area is still inside the touch target.
        listOf("All", "Pending", "Preparing", "Ready",
            "Completed", "Cancelled", "Void").forEach { status ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .clickable {
                        // This is the same write as the radio's onClick, so a tap on the row or on
                        // the button gives the same result.
                        selectedStatus.value = status
                    }
                    .padding(8.dp),
                verticalAlignment     = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The selected flag is read from the state during composition, so changing
                // selectedStatus redraws every radio. The labels are distinct, so at most one
                // radio matches at a time.
                RadioButton(
                    selected = selectedStatus.value == status,
                    onClick  = {
                        selectedStatus.value = status
                    },
                    colors   = RadioButtonDefaults.colors(selectedColor = orangeColor)
                )
                Spacer(Modifier.width(6.dp))
                Text(status, color = textPrimary, fontSize = 13.sp,
                    fontFamily = robotoFamily)
            }
        }

        Spacer(Modifier.height(12.dp))
        // The divider has 12dp of space on each side and separates the status group from the type
        // group.
        Divider(color = dividerColor)
        Spacer(Modifier.height(12.dp))

        // Order Type
        Text(
            "Order Type",
            color      = textPrimary,
            fontSize   = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = robotoFamily
        )
        Spacer(Modifier.height(8.dp))

        Row(
            modifier              = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment     = Alignment.Top
        ) {
            // Five type chips sit in one row, spaced 8dp apart. Clicking a chip that is already
            // selected writes the same label again, so a chip can't be toggled off and the type
            // stays single-choice.
            listOf("All", "Dine In", "Takeout", "Delivery", "QSR").forEach { type ->
                FilterChip(
                    selected = selectedType.value == type,
                    onClick  = {
                        selectedType.value = type
                    },
                    label    = {
                        Text(
                            type,
                            fontFamily = robotoFamily,
                            fontSize   = 12.sp
                        )
                    },
                    colors   = FilterChipDefaults.filterChipColors(
                        selectedContainerColor = orangeColor,
                        selectedLabelColor     = Color.White
                    )
                )
            }
        }

        Spacer(Modifier.height(20.dp))

        // Reset and Apply buttons share the row equally
        Row(
            modifier              = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Reset writes "All" to both states but calls neither onApply nor onDismiss. Whatever
            // filter the caller last received stays in effect until Apply is pressed.
            OutlinedButton(
                onClick  = {
                    selectedStatus.value = "All"
                    selectedType.value   = "All"
                },
                modifier = Modifier.weight(1f),
                shape    = RoundedCornerShape(10.dp)
            ) {
                Text(
                    "Reset Filters",
                    color      = orangeColor,
                    fontFamily = robotoFamily,
                    fontSize   = 14.sp
                )
            }
            // Both buttons use weight(1f), so they split the row width equally after the 10dp gap.
            // Apply reads both states at click time, for example ("Ready", "Delivery"), and passes
            // them to onApply. It doesn't call onDismiss itself.
            Button(
                onClick  = {
                    onApply(selectedStatus.value, selectedType.value)
                },
                modifier = Modifier.weight(1f),
                shape    = RoundedCornerShape(10.dp),
                colors   = ButtonDefaults.buttonColors(containerColor = orangeColor)
            ) {
                Text(
                    "Apply",
                    color      = Color.White,
                    fontFamily = robotoFamily,
                    fontSize   = 14.sp
                )
            }
        }
    }
}

// The filter actions read and write the dialog's selections through these.
internal fun setSelectedStatus(state: MutableState<String>, value: String) { state.value = value }
/**
 * This is the same write a chip click makes. Any string is accepted, including ones that match no
 * chip label.
 */
internal fun setSelectedType(state: MutableState<String>, value: String) { state.value = value }
/**
 * This returns the holder's current value as-is, with no check that it is one of the seven status
 * labels.
 */
internal fun selectedStatusValue(state: MutableState<String>): String = state.value
internal fun selectedTypeValue(state: MutableState<String>): String = state.value
