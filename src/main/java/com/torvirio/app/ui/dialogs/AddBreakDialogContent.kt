/*
 * Renders the body of a dialog for adding a break for one employee: a header, start and end time
 * fields, and Cancel and Add Break buttons. The two times live in MutableState<String> objects
 * owned by the caller, so typed text outlives each recomposition and the caller can read or reset
 * it. Each field shows its state's current value on every recomposition, and the Add Break
 * button's enabled flag is recomputed from both values at the same time. The helpers at the end
 * read the values trimmed and write them as given.
 */
package com.torvirio.app.ui.dialogs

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
import androidx.compose.material.icons.filled.FreeBreakfast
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary

/**
 * Declared on ColumnScope, so it can only be called from inside a Column-like layout; the padded
 * inner Column supplies its own spacing around the content.
 */
@Composable
fun ColumnScope.AddBreakDialogContent(
    employeeName: String,
    startState: MutableState<String>,
    endState: MutableState<String>,
    onDismiss: () -> Unit,
    onConfirm: (String, String) -> Unit
) {
    Column(Modifier.padding(24.dp)) {
        // Header
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null content description marks the icon as decorative, so accessibility services
            // announce only the header text next to it.
            Icon(Icons.Default.FreeBreakfast, null, tint = orangeColor, modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(8.dp))
            Text(
                "Add Break – $employeeName",
                color = textPrimary, fontSize = 16.sp,
                fontWeight = FontWeight.Bold, fontFamily = robotoFamily
            )
        }
        Spacer(Modifier.height(16.dp))
        // The placeholder only shows a sample value while the field is empty and is never stored,
        // so an untouched field still holds an empty string and keeps the Add Break button
        // disabled.
        OutlinedTextField(
            value = startState.value,
            onValueChange = BreakStartChange(startState),
            label = { Text("Start Time (24h)") },
            placeholder = { Text("10:00") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = orangeColor)
        )
        Spacer(Modifier.height(10.dp))
        OutlinedTextField(
            value = endState.value,
            onValueChange = BreakEndChange(endState),
            label = { Text("End Time (24h)") },
            placeholder = { Text("10:30") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = orangeColor)
        )
        Spacer(Modifier.height(20.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons take weight 1f, so they split the row width equally after the 10 dp gap
            // between them.
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(8.dp)
            ) {
                Text("Cancel", color = textSecondary, fontFamily = robotoFamily)
            }
            // Enabled only when both fields hold text. The check runs on untrimmed text; confirm
            // trims, so a whitespace-only field enables the button but confirms nothing. No time
            // format is checked here.
            Button(
                onClick = BreakConfirm(onConfirm, startState, endState),
                modifier = Modifier.weight(1f),
                enabled = startState.value.isNotEmpty() && endState.value.isNotEmpty(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
            ) {
                Text("Add Break", fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
            }
        }
    }
}

// The field values as BreakConfirm reads them (trimmed), and their setters.
internal fun breakStartValue(state: MutableState<String>) = state.value.trim()
internal fun breakEndValue(state: MutableState<String>) = state.value.trim()
/**
 * Setters store the text exactly as given; only the readers above trim. For example, " 10:00"
 * stays as typed in the state but reads back as "10:00".
 */
internal fun setBreakStart(state: MutableState<String>, value: String) { state.value = value }
internal fun setBreakEnd(state: MutableState<String>, value: String) { state.value = value }
