package com.torvirio.app.ui.screens.ingredient

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary

// Shows a labelled read-only outlined field that opens a menu of modifier options.
// The field shows the selected option, else the first option, else "Select".
@Composable
private fun IncludeDropdown(
    label: String,
    options: List<ModifierOption>,
    onSelect: (String) -> Unit
) {
    // The open state survives recomposition but starts closed on first composition.
    val expanded = remember { mutableStateOf(false) }
    // If several options are flagged selected, the first one wins. With an empty list, the field
    // shows "Select" and the menu opens with no items.
    val selected = options.firstOrNull { it.isSelected }?.name ?: options.firstOrNull()?.name ?: "Select"
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(label, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
        Spacer(modifier = Modifier.height(6.dp))
        // The Box anchors the menu to the field.
        Box {
            OutlinedTextField(
                value = selected,
                onValueChange = {},
                modifier = Modifier
                    .width(260.dp)
                    .clickable { expanded.value = true },
                readOnly = true,
                trailingIcon = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) }
            )
            // Dismissing the menu without picking an option never calls onSelect.
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                // The caller receives only the option name, so two options with the same name
                // cannot be told apart. Closing the menu happens after onSelect runs.
                options.forEach { opt ->
                    DropdownMenuItem(
                        text = { Text(opt.name) },
                        onClick = {
                            onSelect(opt.name)
                            expanded.value = false
                        }
                    )
                }
            }
        }
    }
}
