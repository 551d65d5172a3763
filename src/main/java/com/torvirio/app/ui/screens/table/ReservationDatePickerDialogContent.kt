/*
 * Draws the body of a date-picking dialog: a titled column, bounded in width, that holds a
 * four-column grid of days above a right-aligned Cancel and Confirm row. The caller owns the day
 * list, the picked state and the formatter, and the grid content receives all three. Cancel calls
 * onDismiss directly, and Confirm passes picked, onSelect and sdf on to ConfirmPickAction.
 */
package com.torvirio.app.ui.screens.table

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.ui.theme.orangeColor

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Because picked is a Compose MutableState, any write to it, such as one made from the grid
 * content, recomposes this content and updates the Confirm button.
 */
internal class ReservationDatePickerDialogContent(
    private val days: List<Date>,
    private val picked: MutableState<Date?>,
    private val sdf: SimpleDateFormat,
    private val onDismiss: () -> Unit,
    private val onSelect: (String) -> Unit
) {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(
            modifier = Modifier
                .padding(20.dp)
                .widthIn(min = 280.dp, max = 420.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text("Select Date", fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(12.dp))
            // Fixed(4) puts four days in each row. The 220.dp height cap makes a long day list
            // scroll inside the grid instead of pushing the buttons off the dialog.
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier.heightIn(max = 220.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = { DayGridContent(days, picked, sdf) }
            )
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End),
                verticalAlignment = Alignment.Top
            ) {
                OutlinedButton(onClick = onDismiss) { Text("Cancel") }
                Button(
                    onClick = { ConfirmPickAction(picked, onSelect, sdf) },
                    enabled = picked.value != null,
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = orangeColor)
                ) { Text("Confirm") }
            }
        }
    }
}
