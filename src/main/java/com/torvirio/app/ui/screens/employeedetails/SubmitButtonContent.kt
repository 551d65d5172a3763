/*
 * Renders a submit button's label: a 16dp white progress spinner while isSubmitting is true, and
 * the word Submit in 12sp Roboto otherwise.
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

class SubmitButtonContent(private val isSubmitting: MutableState<Boolean>) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // Because the flag is read during composition, this label recomposes when submitting
        // starts or ends. The spinner replaces the text for as long as the flag stays true.
        if (isSubmitting.value) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Text("Submit", color = Color.White, fontSize = 12.sp, fontFamily = robotoFamily)
        }
    }
}
