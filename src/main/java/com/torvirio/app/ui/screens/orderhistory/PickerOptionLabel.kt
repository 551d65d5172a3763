/*
 * Renders one picker option string as 12 sp text in robotoFamily, with no other styling applied.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.robotoFamily

@Composable
internal fun pickerOptionLabel(opt: String): Unit =
    Text(text = opt, fontSize = 12.sp, fontFamily = robotoFamily)
