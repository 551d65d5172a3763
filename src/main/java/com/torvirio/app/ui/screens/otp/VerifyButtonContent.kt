/*
 * Supplies the verify button's content as a RowScope extension, so it can be placed where a button
 * expects row content, and shows a small white spinner in place of the label while the shared
 * loading flag is set.
 */
package com.torvirio.app.ui.screens.otp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torvirio.app.ui.theme.robotoFamily

internal class VerifyButtonContent(private val isLoading: MutableState<Boolean>) {

    @Composable
     operator fun RowScope.invoke() {
        // Reading isLoading.value here makes Compose redraw this content whenever the flag
        // changes.
        if (isLoading.value) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        } else Text("Verify OTP", fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
    }
}
