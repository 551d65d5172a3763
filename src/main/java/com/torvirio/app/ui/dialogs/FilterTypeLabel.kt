/*
 * A composable lambda that renders its fixed type string as Text at 11 sp in robotoFamily, fitting
 * any @Composable () -> Unit parameter.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.robotoFamily

internal class FilterTypeLabel(private val type: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(type, fontSize = 11.sp, fontFamily = robotoFamily)
    }
}
