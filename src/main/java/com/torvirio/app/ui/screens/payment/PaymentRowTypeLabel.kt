/*
 * Shows a payment type name as 13sp Roboto text, for example in dropdown items.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.robotoFamily

@Composable
internal fun PaymentRowTypeLabel(type: String) {
            Text(type, fontSize = 13.sp, fontFamily = robotoFamily)
}
