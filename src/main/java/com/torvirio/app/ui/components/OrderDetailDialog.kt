/*
 * Shows one order in a wide dialog card and opens the confirm, picker and void sub-dialogs that
 * act on it. The card content gets the shared state flags and a Ref for the chosen item; it sets
 * these, and the blocks after the dialog read them to decide which sub-dialog to show. Every
 * confirmed action except Complete builds a request from baseParams plus order fields and passes
 * it to send(). send() runs it on the given scope and reports the outcome through onSuccess or
 * onError. ConfirmDialog, the picker and the small row and label helpers are reused by other
 * screens in the package.
 */
package com.torvirio.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.google.gson.JsonObject
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.api.baseParams
import com.torvirio.app.data.model.KdsItemStatus
import com.torvirio.app.data.model.basic.BasicResponse
import com.torvirio.app.data.model.menu.AllergiesArrayItem
import com.torvirio.app.data.model.misc.ExtraTopingItem
import com.torvirio.app.data.model.misc.ItemItem
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.dialogs.OrderVoidDialog
import com.torvirio.app.ui.screens.phoneonline.callServer
import com.torvirio.app.ui.screens.phoneonline.cancelOrderResponse
import com.torvirio.app.ui.screens.phoneonline.checkBoxAssignTableResponse
import com.torvirio.app.ui.screens.phoneonline.printPhoneAndOnlineAssigTableApi
import com.torvirio.app.data.api.toGson
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * An order's details with each item's kitchen status, and the actions on it: serve or cancel an item,
 * assign or shift the table, complete, show in the kitchen display, cancel the order. [onSuccess] gets
 * the server's message after a change (the caller reloads), [onError] a failure's.
 */
@Composable
fun OrderDetailDialog(
    isLoading: Boolean,
    onDismiss: () -> Unit,
    orderData: MobileOrderItem?,
    isActiveTab: Boolean,
    isFuture: Boolean,
    onWhatsApp: () -> Unit = {},
    latestStatus: List<KdsItemStatus>,
    isCancelledTab: Boolean,
    onPrintOrder: () -> Unit,
    onPrintKitchenOrder: () -> Unit = {},
    isPosDevice: Boolean = true,
    isPaid: Boolean,
    isAccepted: Boolean,
    isReady: Boolean,
    onPayBill: () -> Unit,
    onAccept: () -> Unit,
    onComplete: () -> Unit,
    scope: CoroutineScope,
    showSnack: (String, Boolean) -> Unit,
    prefs: AppPreferences,
    api: ApiService,
    onSuccess: (String) -> Unit,
    onError: (String) -> Unit,
    snack: String = "",
    snackIsError: Boolean = false,
    onReorder: () -> Unit = {},
) {
    // The serve confirmation appears only while this holds an item and showItemConfirmDialog is
    // true; both are cleared together when it closes.
    val selectedItemForServe = remember { mutableStateOf<ItemItem?>(null) }
    val showItemConfirmDialog = remember { mutableStateOf(false) }
    // This is a plain Ref, not Compose state, so writing to it causes no recomposition. The card
    // content must set element before it turns on showItemCancelDialog, because the void dialog
    // reads the item only when that flag triggers a recomposition.
    val selectedItem = remember { Ref.ObjectRef<ItemItem?>() }
    val showItemCancelDialog = remember { mutableStateOf(false) }
    val showTableSelectDialog = remember { mutableStateOf(false) }
    // The table picker is the only reader of this list. It starts empty, so the picker shows no
    // options until the card content fills it.
    val tableList = remember { mutableStateOf<List<String>>(emptyList()) }
    val showCompleteOrderDialog = remember { mutableStateOf(false) }
    val showOrderKDSDialog = remember { mutableStateOf(false) }
    val showOrderCancelDialog = remember { mutableStateOf(false) }
    // When orderData is null, the id is empty; the titles then show "#" with no number, and
    // requests carry an empty order_id.
    val orderId = orderData?.orderId ?: ""

    /** Sends [body] with [call]; 200 hands the message to onSuccess, anything else to onError. */
    fun send(failure: String, body: JsonObject, call: suspend (JsonObject) -> BasicResponse?) {
        // Any response code other than 200, a null response or a thrown failure goes to onError,
        // handled inside callServer. On 200, a null server message becomes "Done".
        scope.callServer(failure, onError, { it.code }, { it.message }, { call(body) }) { onSuccess(it.message ?: "Done") }
    }

    // usePlatformDefaultWidth = false lets the card's fixed 860dp width apply instead of the
    // platform's default dialog width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Card(Modifier.width(860.dp).heightIn(max = 820.dp), shape = RoundedCornerShape(8.dp)) {
            androidx.compose.foundation.layout.Column(Modifier.background(Color.White)) {
                // OrderDetailCardContent returns content that is applied to this column's scope.
                // It receives the sub-dialog flags, the item holders and tableList, so its buttons
                // can open the sub-dialogs composed below.
                OrderDetailCardContent(isLoading, onDismiss, orderData, isActiveTab, isFuture, onWhatsApp, latestStatus,
                    selectedItemForServe, showItemConfirmDialog, selectedItem, showItemCancelDialog, isCancelledTab, onPrintOrder,
                    onPrintKitchenOrder, isPosDevice, isPaid, isAccepted, isReady, onPayBill, onAccept, showTableSelectDialog, scope,
                    showSnack, prefs, api, tableList, showCompleteOrderDialog, showOrderKDSDialog, showOrderCancelDialog, onReorder).invoke(this)
                // A message from the caller shows under the card only when it is non-empty: red
                // when snackIsError is true, green otherwise.
                if (snack.isNotEmpty()) {
                    Text(snack, color = if (snackIsError) redColor else greenColor, fontSize = 13.sp, fontFamily = robotoFamily,
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp))
                }
            }
        }
    }

    // Picking a table closes the picker before the request starts. The success text is built here,
    // for example "Table 4 assigned", and does not come from the server message.
    if (showTableSelectDialog.value) {
        GridSingleSelectDialog("Select Table", tableList.value, onDismiss = { showTableSelectDialog.value = false }) { table ->
            showTableSelectDialog.value = false
            printPhoneAndOnlineAssigTableApi(scope, showSnack, prefs, api, orderId, table, true) { onSuccess("Table $table assigned") }
        }
    }
    // takeIf turns off the dialog while the flag is false, even if an item is still held.
    selectedItemForServe.value?.takeIf { showItemConfirmDialog.value }?.let { item ->
        val close = { showItemConfirmDialog.value = false; selectedItemForServe.value = null }
        ConfirmDialog("Mark as served", "Mark ${item.menuName ?: "this item"} as served?", close) {
            close()
            // checkBoxAssignTableResponse's reply is repacked into a BasicResponse with the same
            // code and message, so send() can handle it like the other calls.
            send("Failed to mark the item served", toGson(baseParams(prefs).put("order_id", orderId).put("item_OD_id", item.itemOD_id))) {
                checkBoxAssignTableResponse(api, it)?.let { r -> BasicResponse(code = r.code, message = r.message) }
            }
        }
    }
    // The item is read from the Ref at composition time. If it is null, the title ends in an empty
    // name, and org.json's put with a null value leaves item_OD_id out of the body.
    if (showItemCancelDialog.value) {
        val item = selectedItem.element
        // The title joins order and item, for example "123 · Pizza", and the chosen reason is
        // added to the request as "reason".
        OrderVoidDialog("$orderId · ${item?.menuName ?: ""}", onDismiss = { showItemCancelDialog.value = false }) { reason ->
            showItemCancelDialog.value = false
            send("Failed to cancel the item", toGson(baseParams(prefs).put("order_id", orderId).put("item_OD_id", item?.itemOD_id)
                .put("reason", reason))) { cancelOrderResponse(api, it) }
        }
    }
    // Completing sends no request here; it closes the confirmation and leaves the work to the
    // caller's onComplete.
    if (showCompleteOrderDialog.value) {
        ConfirmDialog("Complete Order", "Mark order #$orderId as completed?", { showCompleteOrderDialog.value = false }) {
            showCompleteOrderDialog.value = false
            onComplete()
        }
    }
    // The body holds only the base keys and order_id. requestShowInKds's reply goes through the
    // same 200 check in send().
    if (showOrderKDSDialog.value) {
        ConfirmDialog("Show in KDS", "Show order #$orderId in the kitchen display?", { showOrderKDSDialog.value = false }) {
            showOrderKDSDialog.value = false
            send("Failed to send the order to the kitchen display", toGson(baseParams(prefs).put("order_id", orderId))) {
                requestShowInKds(api, it)
            }
        }
    }
    if (showOrderCancelDialog.value) {
        OrderVoidDialog(orderId, onDismiss = { showOrderCancelDialog.value = false }) { reason ->
            showOrderCancelDialog.value = false
            // Cancelling the whole order closes the detail dialog before the request starts, so
            // its result reaches the user only through the caller's onSuccess or onError.
            // Cancelling one item keeps the dialog open.
            onDismiss()
            send("Failed to cancel the order", toGson(baseParams(prefs).put("order_id", orderId).put("reason", reason))) {
                cancelOrderResponse(api, it)
            }
        }
    }
}

/** A picker of one entry of [tableList]; confirm hands it on. */
@Composable
fun GridSingleSelectDialog(title: String, tableList: List<String>, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // The choice lives only while the picker is composed, so each time it opens it starts with
    // nothing picked.
    val selectedOption = remember { mutableStateOf("") }
    Dialog(onDismissRequest = GridSingleSelectDismiss(onDismiss)) {
        Card(Modifier.width(380.dp)) {
            androidx.compose.foundation.layout.Column(Modifier.background(Color.White)) {
                // The column content gets selectedOption to read and write the pick. It gets
                // onConfirm to hand the pick on and onDismiss to close.
                GridSingleSelectDialogColumnContent(title, onDismiss, tableList, selectedOption, onConfirm)(this)
            }
        }
    }
}

@Composable
private fun ConfirmDialog(title: String, message: String, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Pressing Yes only calls onConfirm and does not close the dialog; every caller turns off its
    // own flag inside onConfirm.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, fontFamily = robotoFamily) },
        text = { Text(message, fontFamily = robotoFamily) },
        confirmButton = { Button(onClick = onConfirm, colors = ButtonDefaults.buttonColors(containerColor = orangeColor)) { Text("Yes") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("No", color = textSecondary) } }
    )
}

@Composable
internal fun InfoLabel(label: String, isBold: Boolean = false) {
    // Only the weight changes with isBold; the size, colour and font stay the same as the other
    // labels.
    Text(label, color = textPrimary, fontSize = 12.sp, fontFamily = robotoFamily,
        fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal)
}

@Composable
internal fun TotalRow(label: String, value: String, isBold: Boolean = false) {
    // The label takes all the width left over, which pushes the value to the right edge; both
    // texts share the bold choice.
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        val weight = if (isBold) FontWeight.Bold else FontWeight.Normal
        Text(label, Modifier.weight(1f), color = textPrimary, fontSize = 12.sp, fontWeight = weight, fontFamily = robotoFamily)
        Text(value, color = textPrimary, fontSize = 12.sp, fontWeight = weight, fontFamily = robotoFamily, textAlign = TextAlign.End)
    }
}

@Composable
internal fun OrangeButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The vertical content padding is zero and the horizontal is 10dp, so the 11sp label fits a
    // short button.
    Button(onClick = onClick, modifier = modifier, shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(containerColor = orangeColor),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 10.dp, vertical = 0.dp)) {
        Text(text, fontSize = 11.sp, fontFamily = robotoFamily)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowOptionRow(options: List<AllergiesArrayItem>) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // A null allergy name shows as empty text but still takes a place with its 4dp spacing.
        options.forEach { Text(it.AllergiesName ?: "", color = textSecondary, fontSize = 11.sp, fontFamily = robotoFamily) }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowModifierRow(modifiers: List<ExtraTopingItem?>) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        modifiers.filterNotNull().forEach {
            // Null modifiers are dropped. The price is shown in brackets only when it is non-null
            // and non-empty: name "Cheese" with price "1.50" gives "Cheese (1.50)", price "" gives
            // "Cheese", and a null name with price "2" gives "(2)".
            Text(listOfNotNull(it.ingredientName, it.price?.takeIf { p -> p.isNotEmpty() }?.let { p -> "($p)" }).joinToString(" "),
                color = textSecondary, fontSize = 11.sp, fontFamily = robotoFamily)
        }
    }
}

/** A one-line search box; its clear icon empties it. */
@Composable
fun TruffleSearchField(value: String, onValueChange: (String) -> Unit, placeholder: String, modifier: Modifier = Modifier) {
    // widthIn(min = 240.dp) is applied after the caller's modifier, so a narrower width from the
    // caller still ends at least 240dp wide.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.widthIn(min = 240.dp),
        singleLine = true,
        placeholder = { Text(placeholder, fontFamily = robotoFamily, fontSize = 13.sp) },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null, tint = textSecondary) },
        trailingIcon = {
            if (value.isNotEmpty()) {
                // The clear button is composed only while the field holds text.
                IconButton(onClick = TruffleSearchFieldLambda(onValueChange)) { Icon(Icons.Default.Close, contentDescription = "Clear") }
            }
        },
        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = orangeColor)
    )
}
