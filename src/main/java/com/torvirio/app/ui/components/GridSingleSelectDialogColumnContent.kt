/*
 * Lays out a dialog body as a column holding a bold title row with a close icon, a height-capped
 * grid of the options in tableList, and a right-aligned Confirm button. The shared selectedOption
 * state is handed to TableGridContent along with the list and is read by the button, which passes
 * its current value to onConfirm. Closing calls onDismiss and leaves the selection untouched.
 */
package com.torvirio.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Keeps the dialog inputs as fields so the content is drawn by calling the instance.
 * selectedOption is passed in, so its value belongs to the caller and outlives this object.
 */
internal class GridSingleSelectDialogColumnContent(
    private val title: String,
    private val onDismiss: () -> Unit,
    private val tableList: List<String>,
    private val selectedOption: MutableState<String>,
    private val onConfirm: (String) -> Unit,
) {
    // Content of the dialog card; the card's column scope is not used directly.
    @Composable
    operator fun invoke(
        cardScope: ColumnScope
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Título
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = title,
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp,
                )
                // The icon has a null content description, so it carries no spoken label, and
                // tapping it only calls onDismiss.
                Icon(
                    imageVector = Icons.Default.Close,
                    modifier = Modifier.clickable { onDismiss() },
                    contentDescription = null
                )
            }
            // The grid fits as many columns of at least 100dp as the width allows: 320dp with 10dp
            // gaps gives (320+10)/(100+10) = 3 columns, and longer lists scroll inside the 350dp
            // cap.
            Spacer(modifier = Modifier.height(20.dp))
            // Opciones en una cuadrícula adaptable
            LazyVerticalGrid(
                columns = GridCells.Adaptive(minSize = 100.dp),
                modifier = Modifier.heightIn(max = 350.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                content = {
                    TableGridContent(tableList, selectedOption)(this)
                },
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Botón de Confirmar
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The button is enabled only while the selected value is non-empty, so an empty
                // string acts as no selection and this button never sends it to onConfirm.
                Button(
                    onClick = { onConfirm(selectedOption.value) },
                    enabled = selectedOption.value.isNotEmpty(),
                    content = { Text("Confirm") }
                )
            }
        }
    }
}
