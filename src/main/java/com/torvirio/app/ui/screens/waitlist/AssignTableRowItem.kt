/*
 * Draws one selectable table row of an assign-table list, looked up by index, with a checkbox, a
 * highlight and a name-and-capacity label. Selection lives in the shared selectedTableIds list.
 * Tapping the row runs a toggle action and ticking the checkbox runs a set action, and both
 * replace that list so every row reading it recomposes.
 */
package com.torvirio.app.ui.screens.waitlist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.data.model.misc.AssignTableItem
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily

class AssignTableRowItem(
    private val items: List<AssignTableItem>,
    private val selectedTableIds: MutableState<List<Int>>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val table = items[index]
        // A null tableId maps to 0, so every row without an id reads and writes the same list
        // entry.
        val id = table.tableId ?: 0
        val selected = selectedTableIds.value.contains(id)
        // Keyed on selected because the toggle captures the selection when it is created; without
        // that key a stale action would keep adding, or keep removing, the id.
        val onRowClick = remember(selected, id) {
            ToggleTableSelectionAction(selected, id, selectedTableIds)
        }
        // Only id is a key here, since the checkbox passes the new checked value in on each call.
        val onCheckedChange = remember(id) {
            SetTableCheckedAction(id, selectedTableIds)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(if (selected) orangeColor.copy(alpha = 0.1f) else Color.Transparent)
                .clickable(onClick = onRowClick)
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Checkbox(checked = selected, onCheckedChange = onCheckedChange,
                colors = CheckboxDefaults.colors(checkedColor = orangeColor))
            Spacer(Modifier.width(8.dp))
            // For example, tableName T4 with capacity 6 shows T4 (6 seats), and both null show
            // Table (- seats).
            Text("${table.tableName ?: "Table"} (${table.capacity ?: "-"} seats)",
                fontFamily = robotoFamily, fontSize = 14.sp)
        }
    }
}
