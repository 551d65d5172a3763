/*
 * Fills a lazy list with one clickable row per reservation table and highlights rows whose table
 * id is in a shared selection state. The caller owns the selection, a MutableState holding a list
 * of ids. Tapping a row replaces that list with a new one, which recomposes the rows and lets the
 * caller read the chosen ids.
 */
package com.torvirio.app.ui.screens.table

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.torvirio.app.data.model.table.ReservationTableItem
import com.torvirio.app.ui.theme.orangeColor

class TableListBuilder(
    private val tables: List<ReservationTableItem>,
    private val selected: MutableState<List<Int>>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.items(tables.size) { idx ->
            val table = tables[idx]
            // Membership is checked by tableId, so tables that share an id highlight and toggle
            // together.
            val isSelected = selected.value.contains(table.tableId)

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(if (isSelected) orangeColor else Color.White)
                    .clickable {
                        // Toggle this table's id in the selection
                        selected.value = if (isSelected) {
                            // List minus removes only the first matching id; the plus branch runs
                            // only when the id is absent, so duplicates do not build up.
                            selected.value - table.tableId
                        } else {
                            selected.value + table.tableId
                        }
                    }
                    .padding(horizontal = 20.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = table.tableName,
                    color = if (isSelected) Color.White else Color.DarkGray,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
                )
                // Capacity is shown as given, with no unit or formatting added.
                Text(
                    text = table.capacity,
                    color = if (isSelected) Color.White else Color.DarkGray
                )
            }
            // The divider is emitted inside each item, so it also follows the last row.
            HorizontalDivider(color = Color.LightGray.copy(alpha = 0.5f))
        }
    }
}
