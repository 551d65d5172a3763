/*
 * Draws a bold white-on-orange header with four column labels, followed by a thin divider line.
 * The labels split the row width by weight 2.5, 2.5, 2.0 and 1.5, a total of 8.5.
 */
package com.torvirio.app.ui.screens.driver

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.dividerColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily

/**
 * Declared on LazyItemScope, so it can only be called where that scope is the receiver, such as
 * inside a lazy list item block.
 */
@Composable
fun LazyItemScope.DriverHeaderRow() {
    // Padding comes after background, so the orange fill also covers the padded area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(orangeColor)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Weight comes from RowScope. A weight of 2.5 out of 8.5 gives this column about 29
        // percent of the width left after padding.
        Text(
            text = "Driver",
            modifier = Modifier.weight(2.5f),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = robotoFamily
        )
        // Same 2.5 weight as Driver, so both columns are equally wide.
        Text(
            text = "Phone",
            modifier = Modifier.weight(2.5f),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = robotoFamily
        )
        // A weight of 2.0 out of 8.5 gives about 24 percent.
        Text(
            text = "Order Currently",
            modifier = Modifier.weight(2.0f),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = robotoFamily
        )
        // Narrowest share: 1.5 out of 8.5, about 18 percent.
        Text(
            text = "Status",
            modifier = Modifier.weight(1.5f),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = robotoFamily
        )
    }
    // Emitted after the Row and outside it, so it is not one of the weighted columns.
    Divider(thickness = 0.5.dp, color = dividerColor)
}
