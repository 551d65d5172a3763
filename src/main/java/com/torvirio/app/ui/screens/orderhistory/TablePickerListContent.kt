/*
 * Renders a scrollable single-choice list of table names backed by the shared `sel` state. Tapping
 * a row or its radio button writes that row's name into `sel`, and each row reads `sel` back to
 * decide its tint and whether its button is checked, so one selection drives both visuals.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary

@Composable
private fun TablePickerListContent(tables: List<String>, sel: MutableState<String>) {
    LazyColumn {
        // The index is ignored and rows are matched by string equality, so duplicate names would
        // all show as selected together.
        itemsIndexed(tables) { _, t ->
            val selectTable = remember(t) { { sel.value = t } }
            // The whole row is tappable, and the selected row gets an 8%-alpha orange tint.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = selectTable)
                    .background(if (sel.value == t) orangeColor.copy(alpha = 0.08f) else Color.Transparent)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // `remember(t)` keeps the same click lambda across recompositions and rebuilds it
                // only when this row's name changes.
                val onSelect = remember(t) { { sel.value = t } }
                RadioButton(
                    selected = sel.value == t,
                    onClick = onSelect,
                    colors = RadioButtonDefaults.colors(
                        selectedColor = orangeColor
                    )
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = t,
                    color = textPrimary,
                    fontFamily = robotoFamily,
                    fontSize = 13.sp
                )
            }
        }
    }
}
