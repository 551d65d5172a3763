/*
 * Lists past orders fetched by date and table, together with totals, reprinting, SMS and email
 * receipts and a detail dialog. OrderHistoryScreen keeps all its state in remembered holders. A
 * LaunchedEffect keyed on the date and table filters reloads through the suspend loadOrders, which
 * fills the order list, the table choices and the totals. Row actions launch in the screen's
 * composition-bound scope. sendReceipt reports through the snack message, callPrinterApi reports
 * through errorMsg and the loading flag, and loadOrderDetail opens the detail dialog. The date and
 * table pickers only write the filter states, and changing those states is what starts the next
 * load.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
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
import com.galvivan.kds.utils.EscPosPrinter
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.api.baseParams
import com.torvirio.app.data.api.toGson
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.model.misc.NewMobileOrdersResponse
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.dialogs.OrderHistoryDetailCardContent
import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.utils.SessionManager
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Past orders of the branch, with a date and a table filter, details, reprint and receipts. */
@Composable
fun OrderHistoryScreen(onNavigateBack: () -> Unit) {
    // Bound to the composition, so receipt and print coroutines launched in it are cancelled when
    // the screen leaves.
    val scope = rememberCoroutineScope()
    val prefs = AppPreferences
    val api = RetrofitClient.apiService
    // Snapshot lists changed in place, so clear and addAll update the LazyColumn and the table
    // picker without replacing the holder.
    val orders = remember { mutableStateListOf<MobileOrderItem>() }
    val tables = remember { mutableStateListOf<String>() }
    // The last successful reply, kept whole for its totals line. It stays null until a load
    // succeeds.
    val totals = remember { mutableStateOf<NewMobileOrdersResponse?>(null) }
    val isLoading = remember { mutableStateOf(false) }
    val errorMsg = remember { mutableStateOf("") }
    val snackMsg = remember { mutableStateOf("") }
    val snackIsError = remember { mutableStateOf(false) }
    val selectedOrder = remember { mutableStateOf<MobileOrderItem?>(null) }
    val showOrderDetail = remember { mutableStateOf(false) }
    // A single Calendar snapshot taken on first composition. The picker starts on that day, and
    // MONTH counts from 0, so March is 2.
    val cal = remember { Calendar.getInstance() }
    val curYear = cal.get(Calendar.YEAR)
    val dayState = remember { mutableStateOf(cal.get(Calendar.DAY_OF_MONTH)) }
    val monthState = remember { mutableStateOf(cal.get(Calendar.MONTH)) }
    val yearState = remember { mutableStateOf(curYear) }
    // A position in this list matches the 0-based month stored in monthState.
    val months = remember { listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec") }
    // The date filter as sent (yyyy-MM-dd) and as shown (dd-MM-yyyy); empty = all dates.
    val apiDate = remember { mutableStateOf("") }
    val displayDate = remember { mutableStateOf("") }
    // sel is the table picker's current choice, while table is the filter actually sent to the
    // server.
    val sel = remember { mutableStateOf("") }
    val table = remember { mutableStateOf("") }
    val showDatePicker = remember { mutableStateOf(false) }
    val showTablePicker = remember { mutableStateOf(false) }

    // Runs again whenever the date or table filter changes, cancelling a load still in flight.
    // Both filters start empty, so the first load asks for every date and table.
    LaunchedEffect(apiDate.value, table.value) {
        loadOrders(prefs, apiDate.value, table.value, isLoading, errorMsg) { response ->
            orders.clear(); orders.addAll(response.data.orEmpty().filterNotNull())
            // Table choices are added only while the list is empty, so later filtered replies do
            // not shrink the picker's options.
            if (tables.isEmpty()) tables.addAll(response.tableList.orEmpty())
            totals.value = response
        }
    }

    Column(Modifier.fillMaxSize().background(backgroundColor).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = textPrimary)
            }
            Text("Order History", color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
            Spacer(Modifier.weight(1f))
            OutlinedButton(onClick = { showDatePicker.value = true }, shape = RoundedCornerShape(8.dp)) {
                Text(displayDate.value.ifEmpty { "All dates" }, color = textPrimary, fontFamily = robotoFamily)
            }
            Spacer(Modifier.width(8.dp))
            OutlinedButton(onClick = { showTablePicker.value = true }, shape = RoundedCornerShape(8.dp)) {
                Text(table.value.ifEmpty { "All tables" }, color = textPrimary, fontFamily = robotoFamily)
            }
            if (apiDate.value.isNotEmpty() || table.value.isNotEmpty()) {
                Spacer(Modifier.width(8.dp))
                // Resetting both filters changes the effect keys and reloads all orders. sel is
                // cleared as well, so the picker opens with nothing chosen.
                OutlinedButton(onClick = { apiDate.value = ""; displayDate.value = ""; table.value = ""; sel.value = "" },
                    shape = RoundedCornerShape(8.dp)) { Text("Clear", color = redColor, fontFamily = robotoFamily) }
            }
        }
        // Totals are shown as the server sends them, with 0 for a missing value and no currency
        // for a missing currency.
        totals.value?.let {
            Text(
                "Orders: ${it.total ?: "0"}   Total: ${prefs.currency ?: ""} ${it.grandTotal ?: "0"}   " +
                    "All orders: ${prefs.currency ?: ""} ${it.allOrderTotal ?: "0"}   Active: ${it.totalActiveOrders ?: "0"}",
                color = textSecondary, fontSize = 13.sp, fontFamily = robotoFamily, modifier = Modifier.padding(8.dp)
            )
        }
        // errorMsg is cleared at the start of each load and each print, and it shows their
        // failures.
        if (errorMsg.value.isNotEmpty()) Text(errorMsg.value, color = redColor, fontFamily = robotoFamily, modifier = Modifier.padding(8.dp))
        if (snackMsg.value.isNotEmpty()) {
            Text(snackMsg.value, color = if (snackIsError.value) redColor else greenColor, fontFamily = robotoFamily,
                modifier = Modifier.padding(8.dp))
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // Builds the content for one row index from the shared states. The LazyColumn calls it
            // with its item scope.
            val rowContent = OrderItemContent(orders, scope, prefs, snackMsg, snackIsError, api, errorMsg, isLoading,
                selectedOrder, showOrderDetail)
            LazyColumn(Modifier.fillMaxSize().background(Color.White, RoundedCornerShape(8.dp))) {
                // Keyed by orderId, falling back to the index for an order without one.
                items(
                    orders.size,
                    key = IndexedItemKey({ index, order -> order.orderId ?: index }, orders),
                    contentType = IndexedItemContentType(orders)
                ) { index -> rowContent(this, index) }
            }
            // Only one of the spinner and the "No orders" text shows, because both check
            // isLoading.
            if (isLoading.value) CircularProgressIndicator(color = orangeColor, modifier = Modifier.align(Alignment.Center))
            if (!isLoading.value && orders.isEmpty()) {
                Text("No orders", color = textSecondary, fontFamily = robotoFamily, modifier = Modifier.align(Alignment.Center))
            }
        }
    }

    if (showDatePicker.value) {
        Dialog(onDismissRequest = { showDatePicker.value = false }) {
            Card(Modifier.widthIn(max = 420.dp)) {
                // The picker reports two strings, the date sent in the request and the date shown.
                // Its first lambda parameter is named api and hides the outer ApiService inside
                // that lambda.
                DatePickerDialogContent(months, curYear, dayState, monthState, yearState,
                    onDismiss = { showDatePicker.value = false },
                    onDateSelected = { api, shown -> apiDate.value = api; displayDate.value = shown; showDatePicker.value = false })
            }
        }
    }
    if (showTablePicker.value) {
        Dialog(onDismissRequest = { showTablePicker.value = false }) {
            Card(Modifier.widthIn(max = 360.dp)) {
                // Returns an object whose invoke draws the picker. The second callback stores the
                // chosen table as the filter, which restarts the load effect.
                with(TablePickerDialogContent(tables, sel, { showTablePicker.value = false },
                    { table.value = it; showTablePicker.value = false })) { invoke() }
            }
        }
    }
    // Read once into a local value so that the null check below smart-casts.
    val detail = selectedOrder.value
    if (showOrderDetail.value && detail != null) {
        Dialog(onDismissRequest = { showOrderDetail.value = false }) {
            Card(Modifier.widthIn(max = 460.dp)) {
                // The detail card receives its close action, false and the order id. OrderLines
                // then shows this order's already loaded lines inside the same card.
                with(OrderHistoryDetailCardContent({ showOrderDetail.value = false }, false, detail.orderId ?: "")) { Content() }
                OrderLines(detail)
            }
        }
    }
}

/** One order of the list: number, order, customer, type, amount and the four actions. */
@Composable
internal fun OrderRow(
    order: MobileOrderItem,
    srCount: Int,
    onSendReceiptClick: () -> Unit,
    onPrinterClick: () -> Unit,
    onEmailReceiptClick: () -> Unit,
    onShowDetailClick: () -> Unit,
) {
    // srCount is shown as given in a fixed 32 dp column, and the other text cells share the
    // remaining width equally.
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        val cell = Modifier.weight(1f)
        Text("$srCount", Modifier.width(32.dp), color = textSecondary, fontFamily = robotoFamily)
        Text("#${order.printOrderId ?: order.orderId ?: ""}", cell, color = textPrimary, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
        Text(order.createdDate ?: "", cell, color = textSecondary, fontSize = 12.sp, fontFamily = robotoFamily)
        Text(order.username ?: "", cell, color = textPrimary, fontFamily = robotoFamily)
        Text(listOfNotNull(order.orderType, order.tableNumber?.takeIf { it.isNotEmpty() }).joinToString(" · "), cell,
            color = textSecondary, fontFamily = robotoFamily)
        // Only the exact status Completed is green. Any other status, including an empty one, is
        // orange.
        Text(order.orderStatus ?: "", cell, color = if (order.orderStatus == "Completed") greenColor else orangeColor, fontFamily = robotoFamily)
        Text("${AppPreferences.currency ?: ""} ${order.finalAmount ?: "0"}", cell, color = textPrimary, fontFamily = robotoFamily)
        // The four icons only invoke the callbacks, so what each one does is decided by the
        // caller.
        IconButton(onClick = onSendReceiptClick) { Icon(Icons.Filled.Sms, contentDescription = "SMS receipt", tint = orangeColor) }
        IconButton(onClick = onEmailReceiptClick) { Icon(Icons.Filled.Email, contentDescription = "Email receipt", tint = orangeColor) }
        IconButton(onClick = onPrinterClick) { Icon(Icons.Filled.Print, contentDescription = "Print", tint = orangeColor) }
        IconButton(onClick = onShowDetailClick) { Icon(Icons.Filled.Info, contentDescription = "Details", tint = orangeColor) }
    }
}

/**
 * Shows the customer, type and status line, one line per non-null item and the final total, all
 * taken from the loaded order.
 */
@Composable
private fun OrderLines(order: MobileOrderItem) {
    Column(Modifier.padding(horizontal = 20.dp).padding(bottom = 16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("${order.username ?: ""} ${order.mobile ?: ""}  ·  ${order.orderType ?: ""}  ·  ${order.orderStatus ?: ""}",
            color = textSecondary, fontSize = 13.sp, fontFamily = robotoFamily)
        order.item.orEmpty().filterNotNull().forEach {
            Text("${it.quantity} × ${it.menuName}   ${it.menuPrice}", color = textPrimary, fontFamily = robotoFamily)
        }
        Text("Total: ${AppPreferences.currency ?: ""} ${order.finalAmount ?: "0"}", color = textPrimary,
            fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
    }
}

/** Loads the orders of [date] (yyyy-MM-dd, or all) and [table] (or all) and hands the reply on. */
internal suspend fun loadOrders(
    prefs: AppPreferences,
    date: String,
    table: String,
    isLoading: MutableState<Boolean>,
    errorMsg: MutableState<String>,
    onLoaded: (NewMobileOrdersResponse) -> Unit,
) {
    // The flag is set and the previous error cleared before the request, so an old message does
    // not stay next to new data.
    isLoading.value = true
    errorMsg.value = ""
    // Both filters are always sent, even when they are empty.
    val body = toGson(baseParams(prefs).apply { put("date", date); put("table_number", table) })
    // Any failure, thrown or otherwise, becomes null and ends in the generic message below.
    val response = runCatching { loadOrdersResponse(body) }.getOrNull()
    isLoading.value = false
    // On 200, the reply goes to onLoaded. On 999, the session is logged out and no error text is
    // set. Any other code, or a failed call, shows the server's message, or "Unable to load
    // orders" when there is none.
    when (response?.code) {
        200 -> onLoaded(response)
        999 -> SessionManager.triggerLogout()
        else -> errorMsg.value = response?.message ?: "Unable to load orders"
    }
}

internal fun sendReceipt(
    scope: CoroutineScope,
    prefs: AppPreferences,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>,
    smsPrint: String,
    emailOut: String,
    selectedOrder: MobileOrderItem,
) {
    scope.launch {
        // The request carries the order id and both receipt options exactly as the caller passes
        // them.
        val body = toGson(baseParams(prefs).apply {
            put("order_id", selectedOrder.orderId)
            put("sms_print", smsPrint)
            put("email_out", emailOut)
        })
        val response = runCatching { sendReceiptResponse(body) }.getOrNull()
        // A 999 reply logs the session out, and the snack still shows the reply's message.
        if (response?.code == 999) SessionManager.triggerLogout()
        setSnackMessage(snackMsg, response?.message ?: "Unable to send the receipt")
        // Any code other than 200, a failed call included, marks the snack as an error. For
        // example, 999 shows as an error while logout also runs.
        setSnackIsError(snackIsError, response?.code != 200)
    }
}

internal fun callPrinterApi(
    scope: CoroutineScope,
    prefs: AppPreferences,
    api: ApiService,
    errorMsg: MutableState<String>,
    isLoading: MutableState<Boolean>,
    orderId: String,
) {
    scope.launch {
        // This reports through errorMsg and the spinner rather than through the snack.
        isLoading.value = true
        errorMsg.value = ""
        val body = toGson(baseParams(prefs).apply { put("order_id", orderId) })
        val response = runCatching { callPrinterApiResponse(api, body) }.getOrNull()
        val data = response?.data
        when {
            // printAll returns a pair, and a non-null second value is a failure whose message is
            // shown. A 200 reply with null data falls through to the else branch and shows the
            // server message or "Failed to print receipt".
            response?.code == 200 && data != null -> EscPosPrinter.printAll(data).second?.let {
                errorMsg.value = "Print failed: ${it.message}"
            }
            response?.code == 999 -> SessionManager.triggerLogout()
            else -> errorMsg.value = response?.message ?: "Failed to print receipt"
        }
        // Cleared after every outcome, logout included, because runCatching above keeps failures
        // from skipping this line.
        isLoading.value = false
    }
}

/**
 * The order is set before the flag is raised, and the screen's detail dialog needs both.
 */
internal fun loadOrderDetail(selectedOrder: MutableState<MobileOrderItem?>, showOrderDetail: MutableState<Boolean>, order: MobileOrderItem) {
    selectedOrder.value = order
    showOrderDetail.value = true
}

/**
 * These share names with the setters in the order package, and calls in this file resolve to these
 * package-local ones.
 */
internal fun setSnackMessage(state: MutableState<String>, value: String) { state.value = value }
internal fun setSnackIsError(state: MutableState<Boolean>, value: Boolean) { state.value = value }

// ── The date picker's dropdowns and handlers ─────────────────────────────────

@Composable
internal fun PickerDropdown(label: String, value: String, options: List<String>, modifier: Modifier, onSelect: (String) -> Unit) {
    // Each dropdown has its own open state, so the day, month and year menus open independently.
    val expanded = remember { mutableStateOf(false) }
    Column(modifier) {
        Text(label, color = textSecondary, fontSize = 11.sp, fontFamily = robotoFamily)
        Box {
            OutlinedButton(onClick = { setPickerDropdownExpanded(expanded, true) }, modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp)) { Text(value, color = textPrimary, fontFamily = robotoFamily) }
            DropdownMenu(expanded = expanded.value, onDismissRequest = { setPickerDropdownExpanded(expanded, false) }) {
                // Each menu item is bound to its own option, together with the select callback and
                // the expanded state.
                options.forEach { opt ->
                    DropdownMenuItem(text = { pickerOptionLabel(opt) }, onClick = PickerOptionSelect(onSelect, opt, expanded))
                }
            }
        }
    }
}

internal fun setPickerDropdownExpanded(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * Return the handlers for the day, month and year dropdowns, each bound to the state it updates.
 */
internal fun dayPickerSelected(dayState: MutableState<Int>): (String) -> Unit = DatePickerDayChange(dayState)
internal fun monthPickerSelected(months: List<String>, monthState: MutableState<Int>): (String) -> Unit =
    DatePickerMonthChange(months, monthState)
internal fun yearPickerSelected(yearState: MutableState<Int>): (String) -> Unit = DatePickerYearChange(yearState)
/**
 * The states are passed to DatePickerConfirm in the order year, month, day, unlike the day, month,
 * year order of the screen's declarations.
 */
internal fun confirmDateSelection(
    onDateSelected: (String, String) -> Unit,
    yearState: MutableState<Int>,
    monthState: MutableState<Int>,
    dayState: MutableState<Int>,
): () -> Unit = DatePickerConfirm(onDateSelected, yearState, monthState, dayState)

/**
 * Plain reads and writes of the picker states, which keep the values in the holders the screen
 * owns.
 */
internal fun datePickerYear(state: MutableState<Int>): Int = state.value
internal fun datePickerMonth(state: MutableState<Int>): Int = state.value
internal fun datePickerDay(state: MutableState<Int>): Int = state.value
internal fun setDatePickerYear(state: MutableState<Int>, value: Int) { state.value = value }
internal fun setDatePickerMonth(state: MutableState<Int>, value: Int) { state.value = value }
internal fun setDatePickerDay(state: MutableState<Int>, value: Int) { state.value = value }
internal fun setTablePickerSelection(state: MutableState<String>, value: String) { state.value = value }
