/*
 * Draws the label inside the proceed button's row. While checkout is in progress it shows a small
 * spinner, and otherwise it shows the "Proceed to Payment" text. The label follows the flag that
 * CheckoutAction sets and CheckoutErrorHandler clears, so it returns to text after an error.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily

internal class ProceedButtonContent(
    private val isCheckingOut: androidx.compose.runtime.MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        if (readCheckingOut(isCheckingOut)) { CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp) }
        else Text("Proceed to Payment", color = orangeColor, fontFamily = robotoFamily)
    }
}
