/*
 * Picks the decline button's label from a shared flag, showing "Confirm Decline" while the reason
 * field is visible and "Decline" otherwise.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.robotoFamily

class ZomatoSwiggyDeclineLabel(private val showDeclineReason: MutableState<Boolean>) :
    @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Reading the flag during composition makes this text recompose once the decline action
        // sets it on the first press.
        Text(
            text = showDeclineReason.value.takeIf { it }?.let { "Confirm Decline" } ?: "Decline",
            fontFamily = robotoFamily,
            fontSize = 12.sp
        )
    }
}
