/*
 * Renders a dialog body where the user ticks one or more reservation time slots and confirms them.
 * The class is built with the slot list, a caller-owned MutableState of selected times and two
 * callbacks. Calling it inside a card draws the list, each checkbox toggle rewrites that shared
 * state, and Confirm passes a copy of it to onConfirm. Selection is tracked by each slot's
 * availableTime string.
 */
package com.torvirio.app.ui.screens.table

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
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

import com.torvirio.app.data.model.table.ReservationSlotItem
import com.torvirio.app.ui.theme.OrangeColor

/**
 * The caller owns selectedState, so a selection made here survives recreation of this object and
 * can be preset or read from outside.
 */
internal class SlotSelectionContent(
    private val slots: List<ReservationSlotItem>,
    private val selectedState: MutableState<List<String>>,
    private val onDismiss: () -> Unit,
    private val onConfirm: (List<String>) -> Unit,
) {
    // Card body of the slot selection dialog: title, slot list and the Cancel / Confirm row.
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(Modifier.padding(16.dp)) {
            Text(
                "Select Time Slot",
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(12.dp))
            // Both branches take the inner Column's leftover height through weight(1f), so the
            // button row stays at the bottom whether or not slots exist.
            if (slots.isEmpty()) {
                Box(
                    Modifier.weight(1.0f).fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "No slots available",
                        color = Color.Gray,
                    )
                }
            } else {
                LazyColumn(
                    Modifier.weight(1.0f),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // LazyColumn needs unique keys, so two slots with the same availableTime in
                    // the list would make Compose throw.
                    items(slots, key = { it.availableTime }) { slot ->
                        val selectedIds: List<String> = selectedState.value
                        Row {
                            // A new list is assigned instead of being mutated in place, so the
                            // state change triggers recomposition. Example: with ["10:00"]
                            // selected, ticking "11:00" gives ["10:00", "11:00"], and then
                            // unticking "10:00" gives ["11:00"], so the order follows the clicks.
                            Checkbox(
                                checked = slot.availableTime in selectedIds,
                                onCheckedChange = { checked ->
                                    selectedState.value =
                                        if (checked) selectedIds + slot.availableTime
                                        else selectedIds - slot.availableTime
                                },
                                colors = CheckboxDefaults.colors(checkedColor = OrangeColor),
                            )
                            Spacer(Modifier.width(8.dp))
                            Column(Modifier.weight(1.0f)) {
                                Text(
                                    slot.availableTime,
                                    fontWeight = FontWeight.Medium,
                                )
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            // Spacing with Alignment.End packs both buttons against the right edge with a 12dp
            // gap.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
            ) {
                OutlinedButton(onDismiss) {
                    Text("Cancel")
                }
                val colors = ButtonDefaults.buttonColors(containerColor = OrangeColor)
                // This is read during composition, so Confirm re-enables as soon as the first box
                // is ticked.
                val enabled: Boolean = selectedState.value.isNotEmpty()
                Button(
                    onClick = {
                        if (selectedState.value.isNotEmpty()) {
                            // The click re-checks the state it sees at that moment, and toList
                            // hands onConfirm a separate list that later toggles do not change.
                            onConfirm(selectedState.value.toList())
                        }
                    },
                    enabled = enabled,
                    colors = colors,
                ) {
                    Text("Confirm")
                }
            }
        }
    }
}
