/*
 * Lays out one label-and-value line. The label sits on the left in the secondary text colour, and
 * the value sits on the right in valueColor, which defaults to textPrimary. Both use 13 sp Roboto,
 * and the value is set in medium weight.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary

/** A label on the left and its value on the right, as the dialogs' summary boxes show figures. */
@Composable
fun InfoRow(label: String, value: String, valueColor: Color = textPrimary) {
    // SpaceBetween across the full width pushes the value to the right edge however short the
    // label is, so values line up down a box.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = textSecondary, fontSize = 13.sp, fontFamily = robotoFamily)
        Text(value, color = valueColor, fontSize = 13.sp, fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
    }
}
