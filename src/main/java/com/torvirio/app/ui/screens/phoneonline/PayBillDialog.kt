/*
 * Lets the user settle an unpaid phone or online order. PayBillDialog shows the order number, the
 * amount it owes and one radio row per payment method. It holds only the current choice and hands
 * it out through onPay. The screen then calls payOrderBill with that choice, and the success
 * callback it gives payOrderBill is what closes the dialog. Both read the amount through
 * amountDue, so the figure shown is the figure sent.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.torvirio.app.data.api.toGson
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.api.baseParams
import com.torvirio.app.data.model.cart.CustomPaymentList
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

/** What an unpaid order still owes: its pending amount, else its final amount. */
internal fun MobileOrderItem.amountDue(): String = pendingAmount?.takeIf { it.isNotBlank() } ?: finalAmount ?: "0"

/** The unpaid order's bill with the payment methods of pos_checkout; Pay hands on the chosen one. */
@Composable
internal fun PayBillDialog(order: MobileOrderItem, methods: List<CustomPaymentList>, onDismiss: () -> Unit, onPay: (CustomPaymentList) -> Unit) {
    // Starts on the first method, or on null when the list is empty, which keeps Pay disabled.
    // remember has no key, so the choice lasts as long as the dialog stays composed.
    val chosen = remember { mutableStateOf(methods.firstOrNull()) }
    Dialog(onDismissRequest = onDismiss) {
        Card(Modifier.width(400.dp)) {
            Column(Modifier.background(Color.White).padding(20.dp)) {
                // Prefers the printed order number, then the order id; with neither, the title
                // ends in a bare #.
                Text("Pay Bill #${order.printOrderId ?: order.orderId ?: ""}", color = textPrimary, fontSize = 18.sp,
                    fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
                Text("Amount due: ${AppUtils.formatCurrency(order.amountDue())}", color = textSecondary, fontFamily = robotoFamily)
                Spacer(Modifier.height(12.dp))
                // With no methods only this line shows, and the loop below draws nothing.
                if (methods.isEmpty()) Text("No payment methods", color = textSecondary, fontFamily = robotoFamily)
                // The whole row and its radio button both set the choice, so tapping the name
                // selects it too.
                methods.forEach { method ->
                    Row(Modifier.fillMaxWidth().clickable { chosen.value = method }, verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(selected = chosen.value == method, onClick = { chosen.value = method },
                            colors = RadioButtonDefaults.colors(selectedColor = orangeColor))
                        Text(method.paymentName ?: "", color = textPrimary, fontFamily = robotoFamily)
                    }
                }
                Spacer(Modifier.height(16.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismiss) { Text("Cancel", color = textSecondary) }
                    // The let call runs onPay only for a non-null choice. enabled mirrors that
                    // rule, so the button looks inactive while nothing is chosen.
                    Button(onClick = { chosen.value?.let(onPay) }, enabled = chosen.value != null,
                        colors = ButtonDefaults.buttonColors(containerColor = orangeColor)) { Text("Pay") }
                }
            }
        }
    }
}

/** Pays the order's amount due with [method] (Pos_Place_Order with isPayBill "Y"). */
internal fun payOrderBill(
    scope: CoroutineScope,
    prefs: AppPreferences,
    api: ApiService,
    order: MobileOrderItem,
    method: CustomPaymentList,
    onError: (String) -> Unit,
    onPaid: (String) -> Unit,
) {
    // Read once so that payment_amount and the single tender entry carry the same figure. A
    // pending 120.50 goes in both; a blank pending amount falls back to the final amount; if both
    // are null, 0 is sent.
    val amount = order.amountDue()
    // temp_order_id falls back to the order id when the order has none, and missing names, numbers
    // and payment fields go as empty strings. custom_tender has exactly one entry, so the whole
    // amount due is put on the chosen method.
    val body = toGson(baseParams(prefs).put("order_id", order.orderId).put("temp_order_id", order.tempOrderId ?: order.orderId)
        .put("user_order_id", order.orderId).put("isPayBill", "Y").put("order_type", order.orderType ?: "")
        .put("customer_name", order.username ?: "").put("customer_number", order.mobile ?: "")
        .put("payment_type", method.paymentType ?: "").put("payment_type_name", method.paymentName ?: "").put("payment_amount", amount)
        .put("custom_tender", JSONArray().put(JSONObject().put("amount", amount).put("payment_type", method.paymentType ?: ""))))
    // The request itself runs in the lambda handed to callServer. The last block receives the
    // answer and passes its message to onPaid, or, when there is none, a line naming the order id.
    scope.callServer("Failed to pay the bill", onError, { it.code }, { it.message }, { api.posPlaceOrderApi(body)?.execute()?.body() }) {
        onPaid(it.message ?: "Order #${order.orderId} paid")
    }
}
