/*
 * Shows a modal card for an incoming delivery-platform order, with the customer, the total and the
 * item lines, and lets the user accept the order or decline it with a typed reason.
 * ZomatoSwiggyDialog turns a MobileOrderItem into display strings and two remembered states, then
 * passes them to ZomatoSwiggyDialogContent, which draws the card inside Compose's Dialog. The
 * content class holds no state of its own: it reads and writes the caller's MutableState holders,
 * so the state remembered in ZomatoSwiggyDialog drives recomposition when the reason field is
 * toggled. Declining takes two taps: the first reveals the reason field and the second reports the
 * reason.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.material3.Card
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.utils.AppUtils
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.DeliveryDining
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.dividerColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary

/**
 * Bundles display strings that are already formatted with the callbacks and the two shared state
 * holders; each item is a (label, price) pair, and the price is printed right after the currency
 * text.
 */
private class ZomatoSwiggyDialogContent(
    private val platformColor: Color,
    private val items: List<Pair<String, String>>,
    private val onDismiss: () -> Unit,
    private val platform: String,
    private val orderNumber: String,
    private val customerName: String,
    private val currency: String,
    private val totalAmount: String,
    private val showDeclineReason: MutableState<Boolean>,
    private val declineReason: MutableState<String>,
    private val onDecline: (String) -> Unit,
    private val onAccept: () -> Unit
) {

/**
 * Declared as an extension on ColumnScope so the Card's content lambda can call it through
 * with(content) { invoke() }; the body opens its own Column and does not use the receiver.
 */
@Composable
operator fun ColumnScope.invoke() {
Column(modifier = Modifier.padding(20.dp)) {
    // Brand header
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(platformColor.copy(alpha = 0.1f), RoundedCornerShape(8.dp))
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Default.DeliveryDining, null,
            modifier = Modifier.size(22.dp),
            tint = platformColor
        )
        Spacer(Modifier.width(8.dp))
        Column {
            Text(
                "New $platform Order",
                color = platformColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = robotoFamily
            )
            Text(
                "#$orderNumber",
                color = platformColor, fontSize = 12.sp,
                fontFamily = robotoFamily
            )
        }
        // A weight of 1f takes all the leftover width in the Row, which pushes the close button to
        // the far end.
        Spacer(Modifier.weight(1f))
        // Closing only calls onDismiss and does not reset showDeclineReason or declineReason.
        IconButton(onClick = onDismiss) {
            Icon(Icons.Default.Cancel, "Close", tint = textSecondary)
        }
    }
    Spacer(modifier = Modifier.height(12.dp))

    // Customer + Total
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            customerName, color = textPrimary, fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = robotoFamily
        )
        // The currency and the amount are joined with no separator, so currency "Rs" and
        // totalAmount "250" show as "Rs250".
        Text(
            "$currency$totalAmount", color = textPrimary, fontSize = 15.sp,
            fontWeight = FontWeight.Bold, fontFamily = robotoFamily
        )
    }

    Spacer(Modifier.height(10.dp)); Divider(color = dividerColor)
    Spacer(Modifier.height(8.dp))

    // Items
    items.forEach { (name, price) ->
        Row(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 2.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The weight lets a long name wrap within the remaining width while the price keeps
            // its natural width on the right.
            Text(
                name, color = textPrimary, fontSize = 12.sp,
                modifier = Modifier.weight(1f),
                fontFamily = robotoFamily
            )
            Text(
                "$currency$price", color = textSecondary, fontSize = 12.sp,
                fontFamily = robotoFamily
            )
        }
    }

    // Decline reason input
    if (showDeclineReason.value) {
        Spacer(Modifier.height(10.dp))
        // Each keystroke writes straight into the caller's declineReason state, which triggers
        // recomposition with the new text.
        OutlinedTextField(
            value = declineReason.value,
            onValueChange = { declineReason.value = it },
            label = { Text("Reason for decline", fontFamily = robotoFamily) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            shape = RoundedCornerShape(8.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = redColor)
        )
    }

    Spacer(Modifier.height(16.dp))
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // On the first click this only sets showDeclineReason, which reveals the field and changes
        // the label. On the next click it passes the current text to onDecline exactly as typed,
        // including an empty string.
        OutlinedButton(
            onClick = {
                if (!showDeclineReason.value) showDeclineReason.value = true
                else onDecline(declineReason.value)
            },
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = redColor),
            border = BorderStroke(1.dp, redColor)
        ) {
            Text(
                if (showDeclineReason.value) "CONFIRM DECLINE" else "DECLINE",
                fontFamily = robotoFamily
            )
        }
        // Accept does not look at the decline state, so it still fires while the reason field is
        // open.
        Button(
            onClick = onAccept,
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = platformColor)
        ) {
            Text("ACCEPT ✓", fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
        }
    }
}
}
}

/**
 * Accept or decline a Zomato or Swiggy order: [onStatus] gets "accept" with an empty reason, or
 * "decline" with the reason typed.
 */
@Composable
fun ZomatoSwiggyDialog(order: MobileOrderItem, onDismiss: () -> Unit, onStatus: (status: String, reason: String) -> Unit) {
    // remember keeps both states across recompositions of this dialog; the holders themselves are
    // passed to the content, so its edits land here.
    val showDeclineReason = remember { mutableStateOf(false) }
    val declineReason = remember { mutableStateOf("") }
    // Only the exact string "1" selects Swiggy; null or any other value falls through to Zomato.
    val platform = if (order.swiggy_order == "1") "Swiggy" else "Zomato"
    // The chosen brand tint is used for the header background, the icon, the title text and the
    // accept button.
    val platformColor = if (platform == "Swiggy") Color(0xFFFC8019) else Color(0xFFCB202D)
    // Null entries are dropped and each remaining item becomes "quantity × name", so quantity "2"
    // and menuName "Naan" give "2 × Naan". A missing quantity shows "1", a missing name shows as
    // empty, and a missing price is formatted from "0".
    val items = order.item.orEmpty().filterNotNull().map { "${it.quantity ?: "1"} × ${it.menuName ?: ""}" to AppUtils.formatCurrency(it.menuPrice ?: "0") }
    // The order number prefers printOrderId, then orderId, and falls back to an empty string.
    // Currency is passed as an empty string, so amounts appear exactly as formatCurrency returns
    // them.
    val content = ZomatoSwiggyDialogContent(platformColor, items, onDismiss, platform, order.printOrderId ?: order.orderId ?: "",
        order.username ?: "", "", AppUtils.formatCurrency(order.finalAmount ?: "0"), showDeclineReason, declineReason,
        { onStatus("decline", it) }, { onStatus("accept", "") })
    // A back press or a tap outside the dialog calls the same onDismiss as the close button.
    Dialog(onDismissRequest = onDismiss) {
        Card(Modifier.width(440.dp), shape = RoundedCornerShape(12.dp)) {
            // with(content) brings the content object into scope so its ColumnScope extension
            // invoke can run with the Card's ColumnScope as receiver.
            with(content) { invoke() }
        }
    }
}
