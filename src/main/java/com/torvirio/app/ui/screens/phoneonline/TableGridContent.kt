/*
 * Fills a lazy grid with one rounded, clickable cell per string in tableList. Every cell reads the
 * shared selectedOption state to choose its colours. A tap writes that cell's string into the same
 * state through writeSelectedOption, so the tapped cell draws orange with white text and the rest
 * light grey with black text.
 */
package com.torvirio.app.ui.screens.phoneonline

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

internal class TableGridContent(
    private val tableList: List<String>,
    private val selectedOption: MutableState<String>,
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyVerticalGrid: LazyGridScope) {
        // Cells match the selection by plain string equality, so duplicate entries in tableList
        // all highlight together when any one of them is tapped.
        lazyVerticalGrid.items(
            items = tableList,
            itemContent = { table ->
                val modifier = Modifier
                    .height(55.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (readSelectedOption(selectedOption) == table) orangeColor else Color.LightGray)
                    .clickable { writeSelectedOption(selectedOption, table) }
                Box(modifier = modifier, contentAlignment = Alignment.Center) {
                    // Text colour uses the same comparison as the background, so the label keeps
                    // its contrast on orange.
                    Text(
                        text = table,
                        color = if (readSelectedOption(selectedOption) == table) Color.White else Color.Black,
                    )
                }
            },
        )
    }
}
