/*
 * Renders the body of a table-picking dialog: a title, a height-capped scrolling list of table
 * names, and Cancel and Confirm buttons. The caller owns the selection in sel. Tapping a row
 * writes that row's name into sel. Reading sel.value during composition highlights the chosen row
 * and enables Confirm. Confirm reads sel at click time and hands the value to onSelected, while
 * Cancel only calls onDismiss.
 */
package com.torvirio.app.ui.screens.orderhistory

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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.ui.theme.borderColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary

import androidx.compose.ui.text.font.FontWeight

/**
 * Writing to the MutableState makes every composable that read sel.value recompose, so the
 * highlight and Confirm's enabled state update together.
 */
private fun tablePickerRowClick(sel: MutableState<String>, tbl: String) {
    sel.value = tbl
}

/**
 * The value is read when the button is clicked, not when the dialog is composed, so the most
 * recent row choice is passed on.
 */
private fun tablePickerConfirmClick(onSelected: (String) -> Unit, sel: MutableState<String>) {
    onSelected(sel.value)
}

/**
 * This builds a LazyListScope lambda so it can be passed straight to LazyColumn's content. Rows
 * match by string equality and have no key, so if "T1" appears twice, selecting either highlights
 * both.
 */
private fun tablePickerItems(tables: List<String>, sel: MutableState<String>): LazyListScope.() -> Unit = {
    items(tables) { tbl ->
        val isSelected = sel.value == tbl
        // The clip comes before the background so the tint fills the rounded shape. The clickable
        // comes before the inner padding so the padded area is tappable too.
        Box(modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(if (isSelected) orangeColor.copy(0.15f) else Color.Transparent)
                .border(1.dp, if (isSelected) orangeColor else borderColor, RoundedCornerShape(8.dp))
                .clickable {
                    tablePickerRowClick(sel, tbl)
                }
                .padding(horizontal = 12.dp, vertical = 10.dp)) {
            Text(tbl, color = if (isSelected) orangeColor else textPrimary, fontSize = 13.sp, fontFamily = robotoFamily)
        }
    }
}

internal class TablePickerDialogContent(private val tables: List<String>, private val sel: MutableState<String>, private val onDismiss: () -> Unit, private val onSelected: (String) -> Unit) {

    @Composable
    operator fun ColumnScope.invoke() {
        Column(modifier = Modifier.padding(20.dp)) {
            Text("Select Table", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
            Spacer(Modifier.height(12.dp))
            // Beyond 260dp the list stops growing and scrolls instead.
            LazyColumn(modifier = Modifier.heightIn(max = 260.dp), content = tablePickerItems(tables, sel))
            Spacer(Modifier.height(12.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Equal weights split the row width evenly between the two buttons.
                OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f), shape = RoundedCornerShape(8.dp)) { Text("Cancel") }
                // Confirm handler is remembered per onSelected callback
                val onConfirm: () -> Unit = remember(onSelected) { { tablePickerConfirmClick(onSelected, sel) } }
                // Confirm stays disabled while sel holds an empty string. If sel starts as "", no
                // value can be confirmed until a row is tapped.
                Button(onClick = onConfirm, modifier = Modifier.weight(1f), enabled = sel.value.isNotEmpty(), shape = RoundedCornerShape(8.dp), colors = ButtonDefaults.buttonColors(containerColor = orangeColor)) { Text("Confirm") }
            }
        }
    }
}
