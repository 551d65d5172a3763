/*
 * Renders the body of a dismissible dialog card that shows either a credit-history or an
 * order-history view for one order ID. The class holds the dismiss callback, the flag that picks
 * the variant, and the ID. Its Content extension lays out a title row with a close icon, then a
 * centered icon with the ID beneath it, then a trailing Close button. Both close controls call the
 * same onDismiss, so the caller decides what dismissal does.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary

/** The size of the small header icons of this package's dialogs. */
internal val IconSizeSmall = 20.dp

/**
 * showCreditHistory chooses both the heading text and the large icon. orderId is interpolated
 * unchanged, so an empty ID renders as "Order ID: " with nothing after it.
 */
internal class OrderHistoryDetailCardContent(
    private val onDismiss: () -> Unit,
    private val showCreditHistory: Boolean,
    private val orderId: String,
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // SpaceBetween puts the title at the start edge and the close icon at the end edge of
            // the full-width row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = if (showCreditHistory) "Credit History" else "Order History",
                    color = textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = robotoFamily,
                )
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Default.Close, contentDescription = "Close", tint = textPrimary, modifier = Modifier.size(IconSizeSmall))
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            Box(
                modifier = Modifier.fillMaxWidth().padding(20.dp),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // With a null contentDescription, accessibility services skip this icon and
                    // rely on the title text above.
                    Icon(
                        imageVector = if (showCreditHistory) Icons.Default.CreditCard else Icons.Default.History,
                        contentDescription = null,
                        modifier = Modifier.size(36.dp),
                        tint = orangeColor,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = "Order ID: $orderId",
                        color = textSecondary,
                        fontSize = 13.sp,
                        fontFamily = robotoFamily,
                    )
                }
            }
            TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) {
                Text("Close", color = textSecondary, fontFamily = robotoFamily)
            }
        }
    }
}
