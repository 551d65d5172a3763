/*
 * Draws the label inside a save button: a small white progress spinner while isSaving is true, and
 * the white word Save in 12sp Roboto otherwise.
 */
package com.torvirio.app.ui.screens.employeedetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.ui.theme.robotoFamily

class SaveButtonContent(private val isSaving: MutableState<Boolean>) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // Reading isSaving.value during composition makes Compose recompose this label whenever
        // the flag changes, swapping spinner and text.
        if (isSaving.value) {
            // The spinner is 16dp with a 2dp stroke and white, matching the text color, so it fits
            // the button's small label area.
            CircularProgressIndicator(modifier = Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Text("Save", color = Color.White, fontSize = 12.sp, fontFamily = robotoFamily)
        }
    }
}
