/*
 * Draws a lazy grid with one tappable cell per day and highlights the cell for the day held in the
 * shared picked state. A tap writes that day into the same MutableState that the confirm action
 * later formats, so the grid and the confirmation always agree on the choice.
 */
package com.torvirio.app.ui.screens.table

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.orangeColor
import java.text.SimpleDateFormat
import java.util.Date

// One selectable cell per day; a day counts as picked when its formatted text matches the picked date's.
internal fun LazyGridScope.DayGridContent(days: List<Date>, picked: MutableState<Date?>, sdf: SimpleDateFormat) {
    // Each date in days gets one cell, and an empty list draws none.
    items(days) { date ->
        val isSel = picked.value?.let { sdf.format(it) == sdf.format(date) } == true
        // A tap replaces the picked value, so only one day is highlighted at a time, and tapping
        // it again keeps it selected.
        Box(modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(if (isSel) orangeColor else Color(0xFFF0F0F0)).clickable { picked.value = date }.padding(horizontal = 4.dp, vertical = 10.dp), contentAlignment = Alignment.Center) {
            // The label is only the first five characters of the formatted text, so it depends on
            // the sdf pattern, and shorter output would throw StringIndexOutOfBoundsException.
            Text(sdf.format(date).substring(0, 5), color = if (isSel) Color.White else Color.DarkGray, fontSize = 12.sp, fontWeight = if (isSel) FontWeight.Bold else FontWeight.Normal, textAlign = TextAlign.Center)
        }
    }
}
