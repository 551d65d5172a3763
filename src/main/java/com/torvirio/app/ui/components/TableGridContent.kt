package com.torvirio.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.torvirio.app.ui.theme.orangeColor

/**
 * Grid body for the single-select dialog
 *
 * Renders each table item as:
 * 1. chip with rounded corners
 * 2. click target (record the selection via [selectedOption])
 * 3. selected-state styling (orange background, white text)
 *
 * @param tableList Table items to render
 * @param selectedOption Shared selection state (label of the selected table)
 */
internal class TableGridContent(
    private val tableList: List<String>,
    private val selectedOption: MutableState<String>,
) : Function1<LazyGridScope, Unit> {

    override fun invoke(scope: LazyGridScope) {
        scope.items(tableList) { label ->
            val index = label
            // Selection is matched by label text, so duplicate labels in tableList are highlighted
            // together.
            val isSelected = selectedOption.value == index

            // Clip comes before background and clickable, so the fill and the click ripple follow
            // the rounded corners.
            Box(
                modifier = Modifier
                    .height(55.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(
                        color = if (isSelected) orangeColor else Color.LightGray
                    )
                    .clickable {
                        // Overwrites the shared state rather than toggling it. Clicking the
                        // selected chip keeps it selected, and the previous chip loses its
                        // highlight.
                        selectedOption.value = index
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = label,
                    color = if (isSelected) Color.White else Color.Black
                )
            }
        }
    }
}
