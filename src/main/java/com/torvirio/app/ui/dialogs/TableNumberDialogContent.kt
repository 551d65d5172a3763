/*
 * Renders the body of a table-picking dialog: a read-only field showing the current choice, a
 * dropdown listing the given table names, and Cancel and Confirm buttons. The chosen name lives in
 * the caller-supplied selected state. The dropdown writes it, and both the field and the Confirm
 * button read it, so the caller can preset the choice and see it change. Cancel calls onDismiss
 * directly. Confirm passes the current selection to onConfirm and is enabled only while that
 * selection is non-empty.
 */
package com.torvirio.app.ui.dialogs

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textMuted
import com.torvirio.app.ui.theme.textPrimary

internal class TableNumberDialogContent(
    private val selected: MutableState<String>,
    private val tables: List<String>,
    private val onDismiss: () -> Unit,
    private val onConfirm: (String) -> Unit
) {
    /**
     * Must be called from composition inside the enclosing card's column. cardScope.apply makes
     * that ColumnScope the receiver for the layout below.
     */
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        cardScope.apply {
        Column(Modifier.padding(24.dp)) {
        Text("Select Table", color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
        Spacer(Modifier.height(14.dp))
        // Open or closed flag for the menu, kept across recompositions by remember but reset to
        // closed whenever this content re-enters composition. It is separate from selected, so
        // closing the menu never clears the choice.
        val dropdownExpanded = remember { mutableStateOf(false) }
        Box {
            // An empty selection shows placeholder text instead of a blank field. Because the
            // field is readOnly, the menu is the only way to change the value, and the trailing
            // arrow's click handler is built around dropdownExpanded.
            OutlinedTextField(
                value = selected.value.ifEmpty { "Select Table" }, onValueChange = TableNumberNoOp,
                modifier = Modifier.fillMaxWidth(), readOnly = true,
                trailingIcon = {
                    Icon(
                        if (dropdownExpanded.value) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                        null,
                        tint = textMuted,
                        modifier = Modifier.size(20.dp).clickable(onClick = ToggleTableNumberExpanded(dropdownExpanded))
                    )
                },
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = orangeColor)
            )
            DropdownMenu(
                expanded = dropdownExpanded.value,
                onDismissRequest = remember { { dropdownExpanded.value = false } }) {
                // Each table name becomes one item, and picking it stores the name and closes the
                // menu in the same click. A check mark appears on every item equal to selected.
                // With tables ["T1", "T2"] and selected "T2", only T2 is marked. An empty tables
                // list gives an empty menu, so Confirm stays disabled unless selected was preset.
                tables.forEach { table ->
                    DropdownMenuItem(
                        text = { Text(table) },
                        onClick = {
                            selected.value = table; dropdownExpanded.value = false
                        },
                        leadingIcon = {
                            if (selected.value == table) Icon(
                                Icons.Default.Check,
                                null,
                                tint = orangeColor,
                                modifier = Modifier.size(18.dp)
                            )
                        }
                    )
                }
            }
        }
        Spacer(Modifier.height(20.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Cancel passes no value and leaves selected as it is.
            OutlinedButton(
                onClick = onDismiss, modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(8.dp)
            ) {
                Text(
                    "Cancel",
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 14.sp,
                    fontFamily = robotoFamily
                )
            }
            // The remembered lambda reads selected.value when clicked, not when composed, so it
            // sends the latest pick; it is rebuilt only when onConfirm changes. Since enabled is
            // false for an empty string, this button never hands "" to onConfirm.
            Button(
                onClick = remember(onConfirm) {
                         { onConfirm(selected.value) }
                },
                modifier = Modifier.weight(1f), enabled = selected.value.isNotEmpty(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
            ) {
                Text(
                    "Confirm",
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 14.sp,
                    fontFamily = robotoFamily
                )
            }
        }
    }
        }
    }
}
