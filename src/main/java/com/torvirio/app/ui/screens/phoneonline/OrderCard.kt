package com.torvirio.app.ui.screens.phoneonline

import com.torvirio.app.data.api.toGson
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.api.baseParams
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.utils.AppUtils
import com.torvirio.app.utils.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** An order is paid once the server says its payment succeeded. */
internal fun MobileOrderItem.isPaid() = paymentStatus.equals("success", ignoreCase = true)

/** Zomato or Swiggy, when the order came through one of them. */
internal fun MobileOrderItem.aggregator(): String? = when {
    zomato_order == "1" -> "Zomato"
    swiggy_order == "1" -> "Swiggy"
    else -> null
}

/** One phone or online order in the grid: its summary and the actions its state allows. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun OrderCard(
    order: MobileOrderItem,
    isSelected: Boolean,
    selectedTab: String,
    onSelect: () -> Unit,
    onDetail: () -> Unit,
    onAccept: () -> Unit,
    onTabelAssing: () -> Unit,
    onDecline: () -> Unit,
    onComplete: () -> Unit,
    onRemoveFromTable: () -> Unit,
    onDriverAssign: (String) -> Unit,
    onLoadMore: () -> Unit,
    onSnackShow: (String, Boolean) -> Unit,
    onPayBill: () -> Unit,
    onReceiptPrint: () -> Unit,
    onEdit: () -> Unit,
) {
    val prefs = AppPreferences
    val api = RetrofitClient.apiService
    val scope = rememberCoroutineScope()
    val showTableSelectDialog = remember { mutableStateOf(false) }
    val tableList = remember { mutableStateOf<List<String>>(emptyList()) }
    val showTableRemove = remember { mutableStateOf(false) }
    val selectedOption = remember { mutableStateOf("") }
    val isActive = selectedTab == "Active"
    val isPending = order.orderStatus.equals("Pending", ignoreCase = true)

    Card(
        Modifier.fillMaxWidth().clickable(onClick = onDetail)
            .border(2.dp, if (isSelected) orangeColor else Color.Transparent, RoundedCornerShape(10.dp)),
        shape = RoundedCornerShape(10.dp)
    ) {
        Column(Modifier.background(Color.White).padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (isActive && !isPending) {
                    Checkbox(checked = isSelected, onCheckedChange = { onSelect() },
                        colors = CheckboxDefaults.colors(checkedColor = orangeColor))
                }
                Text("#${order.printOrderId ?: order.orderId ?: ""}", color = textPrimary, fontSize = 16.sp,
                    fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
                Spacer(Modifier.weight(1f))
                Text(order.orderStatus ?: "", color = if (isPending) redColor else orangeColor, fontWeight = FontWeight.Bold,
                    fontFamily = robotoFamily)
            }
            val type = listOfNotNull(order.aggregator(), order.orderType, order.tableNumber?.takeIf { it.isNotEmpty() }?.let { "Table $it" })
            Text(type.joinToString(" · "), color = textSecondary, fontSize = 13.sp, fontFamily = robotoFamily)
            Text(order.username ?: "", color = textPrimary, fontSize = 14.sp, fontFamily = robotoFamily)
            Row {
                Text("${order.createdTime ?: ""}  ${order.paymentStatus ?: ""}", color = textSecondary, fontSize = 12.sp,
                    fontFamily = robotoFamily, modifier = Modifier.weight(1f))
                Text(AppUtils.formatCurrency(order.finalAmount ?: "0"), color = textPrimary, fontWeight = FontWeight.Bold,
                    fontFamily = robotoFamily)
            }
            Spacer(Modifier.height(8.dp))
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                if (isPending && isActive) {
                    CardButton("Accept", greenColor, onAccept)
                    CardButton("Decline", redColor, onDecline)
                } else if (isActive) {
                    CardButton("Print", orangeColor, CardReceiptPrintAction(onReceiptPrint))
                    if (order.tableNumber.isNullOrEmpty()) {
                        CardButton("Assign Table", orangeColor,
                            CardTableAssignThenFetchAction(onTabelAssing, order, scope, onSnackShow, prefs, api, showTableSelectDialog, tableList))
                    } else {
                        CardButton("Shift Table", orangeColor,
                            CardTableAssignFetchAction(order, scope, onSnackShow, prefs, api, showTableSelectDialog, tableList))
                        CardButton("Remove Table", redColor, CardShowTableRemoveAction(showTableRemove))
                    }
                    if (order.orderType.equals("Delivery", ignoreCase = true) && order.isDriverAssigned != "Y") {
                        CardButton("Assign Driver", orangeColor, CardDriverAssignAction(order, onDriverAssign))
                    }
                    if (!order.isPaid()) CardButton("Pay Bill", greenColor, CardPayBileAction(onPayBill))
                    else CardButton("Complete", greenColor, onComplete)
                }
            }
        }
    }

    if (showTableSelectDialog.value) {
        Dialog(onDismissRequest = TableSelectDismiss(showTableSelectDialog)) {
            Card(Modifier.width(380.dp)) {
                Column(Modifier.background(Color.White).padding(20.dp)) {
                    Text("Select Table", fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
                    Spacer(Modifier.height(12.dp))
                    if (tableList.value.isEmpty()) Text("No free tables", color = textSecondary, fontFamily = robotoFamily)
                    LazyVerticalGrid(GridCells.Adaptive(100.dp), Modifier.heightIn(max = 300.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp),
                        content = TableGridContent(tableList.value, selectedOption))
                    Spacer(Modifier.height(16.dp))
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        TextButton(onClick = DismissAction(TableSelectDismiss(showTableSelectDialog))) { Text("Cancel") }
                        Button(onClick = ConfirmAction(TableSelected(order, showTableSelectDialog, onLoadMore, scope, onSnackShow, prefs, api), selectedOption),
                            enabled = readSelectedOption(selectedOption).isNotEmpty(),
                            colors = ButtonDefaults.buttonColors(containerColor = orangeColor)) { Text("Confirm") }
                    }
                }
            }
        }
    }
    if (showTableRemove.value) {
        Dialog(onDismissRequest = { setOrderCardShowTableRemove(showTableRemove, false) }) {
            Card(Modifier.width(420.dp)) { TableRemoveContent(onRemoveFromTable, showTableRemove)(this) }
        }
    }
}

@Composable
private fun CardButton(text: String, color: Color, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, modifier = Modifier.height(34.dp)) {
        Text(text, color = color, fontSize = 12.sp, fontFamily = robotoFamily)
    }
}

/** Fetches the tables the order can take (pos_table_numbers) and opens the picker with them. */
fun GetposPhoneANDonlineTableDataApi(
    scope: CoroutineScope,
    showSnack: (String, Boolean) -> Unit,
    preferences: AppPreferences,
    apiService: ApiService,
    showTableSelectDialog: MutableState<Boolean>,
    tableList: MutableState<List<String>>,
    orderId: String,
    tableAssignedWhichOrderId: String,
    isTableRemove: Boolean,
) {
    val body = toGson(baseParams(preferences).put("order_id", orderId)
        .put("table_assigned_order_id", tableAssignedWhichOrderId).put("is_table_remove", if (isTableRemove) "Y" else "N"))
    scope.callServer("Failed to fetch tables", { showSnack(it, true) }, { it.code }, { it.message }, { getposPhoneOnlineTableData(apiService, body) }) { res ->
        tableList.value = res.availableTableList.orEmpty().ifEmpty { res.data.orEmpty().mapNotNull { it?.table_name } }
        showTableSelectDialog.value = true
    }
}

/** Gives the order the chosen table (pos_assign_table_number), then [onLoadMore] reloads the list. */
fun printPhoneAndOnlineAssigTableApi(
    scope: CoroutineScope,
    showSnack: (String, Boolean) -> Unit,
    prefs: AppPreferences,
    api: ApiService,
    orderId: String,
    tableNumber: String,
    flag: Boolean = true,
    onLoadMore: () -> Unit,
) {
    val body = toGson(baseParams(prefs).put("order_id", orderId).put("table_number", tableNumber))
    scope.callServer("Failed to assign table", { showSnack(it, true) }, { it.code }, { it.message }, { posPhoneOnlineTableAssign(api, body) }) { res ->
        if (flag) showSnack(res.message ?: "Table $tableNumber assigned", false)
        onLoadMore()
    }
}

/**
 * Runs [call] off the UI thread: code 200 hands the reply to [onOk], 999 logs out, anything else (or a
 * failure) hands the server's message, else [failure], to [onError].
 */
internal fun <T> CoroutineScope.callServer(
    failure: String,
    onError: (String) -> Unit,
    code: (T) -> Int?,
    message: (T) -> String?,
    call: suspend () -> T?,
    onOk: (T) -> Unit,
) = launch {
    try {
        val res = withContext(Dispatchers.IO) { call() }
        when (res?.let(code)) {
            200 -> onOk(res)
            999 -> SessionManager.triggerLogout()
            else -> onError(res?.let(message) ?: failure)
        }
    } catch (e: Exception) {
        onError(e.message ?: failure)
    }
}

fun setOrderCardShowTableRemove(showTableRemove: MutableState<Boolean>, show: Boolean) { showTableRemove.value = show }
fun readSelectedOption(selectedOption: MutableState<String>): String = selectedOption.value
fun writeSelectedOption(selectedOption: MutableState<String>, option: String) { selectedOption.value = option }
fun setShowOrderDetail(showOrderDetail: MutableState<Boolean>, show: Boolean) { showOrderDetail.value = show }
fun setErrorMsg(errorMsg: MutableState<String>, message: String) { errorMsg.value = message }

