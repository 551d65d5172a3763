/*
 * Shows the orders still in progress and lets staff filter, accept, decline and print them.
 * ActiveOrdersScreen keeps every piece of state in remembered MutableState holders and hands them
 * to top-level functions. Those functions launch coroutines, run the API call on the IO dispatcher
 * and write the results back into the same holders, which makes Compose redraw. The status filter
 * is applied by the server: loadOrders sends the status chosen on a chip or in the dialog. The
 * order type chosen in the dialog only narrows the loaded list on the device.
 */
package com.torvirio.app.ui.screens.order

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.api.baseParams
import com.torvirio.app.data.api.toGson
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.dialogs.FilterOrderDialogContent
import com.torvirio.app.ui.screens.phoneonline.callPrinterResponse
import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The order statuses the chips filter the active orders by; the filter dialog offers the rest. */
private val activeFilters = listOf("All", "Pending", "Preparing", "Ready")

/** Orders in progress: filter chips and dialog, expandable cards, accept or decline, print. */
@Composable
fun ActiveOrdersScreen(onNavigateBack: () -> Unit) {
    // AppPreferences is used as an object and passed along as prefs, and every request body starts
    // from baseParams(prefs).
    val prefs = AppPreferences
    val api = RetrofitClient.apiService
    // Holds a read-only List, so a change reaches the UI only when a new list is assigned to
    // value.
    val orders = remember { mutableStateOf<List<MobileOrderItem>>(emptyList()) }
    val isLoading = remember { mutableStateOf(false) }
    // This status is sent to the server as filter. It starts at All and is changed by the chips
    // and by the dialog's status.
    val selectedFilter = remember { mutableStateOf("All") }
    val snackMsg = remember { mutableStateOf("") }
    val snackIsError = remember { mutableStateOf(false) }
    // Holds a single id, so at most one card can be marked expanded at a time, and null means none
    // is.
    val expandedOrderId = remember { mutableStateOf<String?>(null) }
    // Holds the order the accept/decline dialog is about, and null hides the dialog. Opening or
    // closing the dialog is just setting this value.
    val showAcceptDialog = remember { mutableStateOf<MobileOrderItem?>(null) }
    val showPrinterErrorDialog = remember { mutableStateOf(false) }
    val showFilterDialog = remember { mutableStateOf(false) }
    // The dialog's status and type picks live here rather than inside the dialog, so the dialog
    // shows them again the next time it opens.
    val dialogStatus = remember { mutableStateOf("All") }
    val dialogType = remember { mutableStateOf("All") }

    // Keyed on Unit, so this first load runs once, when the screen enters composition. Later loads
    // start from the filter and order actions.
    LaunchedEffect(Unit) { loadOrders(isLoading, prefs, api, selectedFilter, orders, snackMsg, snackIsError) }

    // The type picked in the filter dialog narrows the loaded list; the status is the server's filter.
    val shown = orders.value.filter { dialogType.value == "All" || it.orderType.equals(dialogType.value, ignoreCase = true) }
    // The layout is a header row, then the status chips, then the message line, then the list,
    // which takes the remaining height.
    Column(Modifier.fillMaxSize().background(backgroundColor).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = textPrimary)
            }
            Text("Active Orders", color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
            Spacer(Modifier.weight(1f))
            IconButton(onClick = { showFilterDialog.value = true }) {
                Icon(Icons.Filled.FilterList, contentDescription = "Filter", tint = orangeColor)
            }
        }
        // Called during composition to build the content for one chip index. The LazyRow calls it
        // with its item scope.
        val chips = OrderFilterChipItem(activeFilters, selectedFilter, isLoading, prefs, api, orders, snackMsg, snackIsError)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(vertical = 8.dp)) {
            // Makes one chip per entry of activeFilters, chosen by index.
            items(activeFilters.size) { index -> chips(this, index) }
        }
        // An empty message means nothing is shown. The colour switches between red and green on
        // snackIsError.
        if (snackMsg.value.isNotEmpty()) {
            Text(snackMsg.value, color = if (snackIsError.value) redColor else greenColor, fontFamily = robotoFamily,
                modifier = Modifier.padding(vertical = 4.dp))
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // Built from shown rather than orders, so the indexes the LazyColumn passes line up
            // with the list after the type filter.
            val card = ActiveOrderItem(shown, expandedOrderId, showAcceptDialog, prefs, showPrinterErrorDialog, api, snackMsg, snackIsError)
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keyed by orderId so that an order's expansion and position follow it when the
                // list changes. An order without an id falls back to its hashCode.
                items(shown.size, key = ItemKeyAt({ (it as MobileOrderItem).orderId ?: it.hashCode() }, shown)) { index ->
                    card(this, index)
                }
            }
            // The spinner is drawn over the list, which stays visible while a reload runs.
            if (isLoading.value) CircularProgressIndicator(color = orangeColor, modifier = Modifier.align(Alignment.Center))
            // Shown only once loading has ended, so an empty list during a request is not reported
            // as no orders.
            if (!isLoading.value && shown.isEmpty()) {
                Text("No active orders", color = textSecondary, fontFamily = robotoFamily, modifier = Modifier.align(Alignment.Center))
            }
        }
    }

    // The title falls back from printOrderId to orderId and then to an empty string.
    showAcceptDialog.value?.let { order ->
        AlertDialog(
            onDismissRequest = CloseAcceptDialogAction(showAcceptDialog),
            title = { Text("Order #${order.printOrderId ?: order.orderId ?: ""}", fontFamily = robotoFamily) },
            text = { Text("Accept or decline this ${order.orderType ?: ""} order of ${order.username ?: ""}?", fontFamily = robotoFamily) },
            confirmButton = {
                Button(onClick = AcceptOrderAction(order, showAcceptDialog, prefs, api, snackMsg, snackIsError, isLoading, selectedFilter, orders),
                    colors = ButtonDefaults.buttonColors(containerColor = greenColor)) { Text("Accept") }
            },
            dismissButton = {
                Row {
                    TextButton(onClick = CloseAcceptDialogAction(showAcceptDialog)) { Text("Close", color = textSecondary) }
                    // Decline sits in the dismiss slot next to Close. Accept and Decline both
                    // receive the states needed to reload the list.
                    Button(onClick = DeclineOrderAction(order, showAcceptDialog, prefs, api, snackMsg, snackIsError, isLoading, selectedFilter, orders),
                        colors = ButtonDefaults.buttonColors(containerColor = redColor)) { Text("Decline") }
                }
            }
        )
    }
    // Shown when showPrinterErrorDialog is set, and both of its buttons run the same dismiss
    // action.
    if (showPrinterErrorDialog.value) {
        AlertDialog(
            onDismissRequest = DismissPrinterErrorDialog(showPrinterErrorDialog),
            title = { Text("Printer", fontFamily = robotoFamily) },
            text = { Text("The server sent nothing to print for this order.", fontFamily = robotoFamily) },
            confirmButton = { TextButton(onClick = DismissPrinterErrorDialog(showPrinterErrorDialog)) { Text("OK") } }
        )
    }
    if (showFilterDialog.value) {
        Dialog(onDismissRequest = { showFilterDialog.value = false }) {
            Card(Modifier.widthIn(max = 520.dp)) {
                // The callback's second value is ignored. The type reaches the list only through
                // dialogType, which the dialog receives.
                FilterOrderDialogContent({ showFilterDialog.value = false }, dialogStatus, dialogType) { status, _ ->
                    showFilterDialog.value = false
                    // orderFilterClick returns a click action, and the trailing () runs it at once
                    // with the chosen status.
                    orderFilterClick(status, selectedFilter, isLoading, prefs, api, orders, snackMsg, snackIsError)()
                }
            }
        }
    }
}

/** One active order: a summary that expands to its lines, with accept/decline for a pending order and print. */
@Composable
internal fun ActiveOrderCard(
    order: MobileOrderItem,
    expanded: Boolean,
    onToggleExpand: () -> Unit,
    onShowAccept: () -> Unit,
    onPrint: () -> Unit,
) {
    // Read from preferences on every composition. A missing currency leaves the amount with only a
    // leading space.
    val currency = AppPreferences.currency ?: ""
    Card(Modifier.fillMaxWidth().clickable(onClick = onToggleExpand), shape = RoundedCornerShape(10.dp)) {
        Column(Modifier.background(Color.White).padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("#${order.printOrderId ?: order.orderId ?: ""}", color = textPrimary, fontWeight = FontWeight.Bold,
                    fontFamily = robotoFamily, modifier = Modifier.width(90.dp))
                // Joins the type and the table with a middle dot: for example, Dine In and table 4
                // give "Dine In · 4". A null or empty table leaves just the type.
                Text(listOfNotNull(order.orderType, order.tableNumber?.takeIf { it.isNotEmpty() }).joinToString(" · "),
                    color = textSecondary, fontFamily = robotoFamily, modifier = Modifier.weight(1f))
                Text(order.username ?: "", color = textPrimary, fontFamily = robotoFamily, modifier = Modifier.weight(1f))
                Text(order.orderStatus ?: "", color = orangeColor, fontWeight = FontWeight.Bold, fontFamily = robotoFamily,
                    modifier = Modifier.weight(1f))
                Text("$currency ${order.finalAmount ?: "0"}", color = textPrimary, fontFamily = robotoFamily)
                // Exact, case-sensitive match, so only an order whose status is Pending offers
                // accept and decline.
                if (order.orderStatus == "Pending") {
                    Spacer(Modifier.width(8.dp))
                    OutlinedButton(onClick = onShowAccept) { Text("Accept / Decline", color = orangeColor) }
                }
                IconButton(onClick = onPrint) { Icon(Icons.Filled.Print, contentDescription = "Print", tint = orangeColor) }
            }
            if (expanded) {
                // Null line entries are dropped, and a null item list shows no lines at all.
                order.item.orEmpty().filterNotNull().forEach {
                    Text("${it.quantity} × ${it.menuName}   ${it.menuPrice ?: ""}", color = textPrimary, fontFamily = robotoFamily,
                        modifier = Modifier.padding(start = 90.dp, top = 2.dp))
                }
                // Missing date, phone or payment values become empty strings, so the spacing stays
                // in place.
                Text("${order.createdDate ?: ""}  ${order.mobile ?: ""}  ${order.paymentStatus ?: ""}", color = textSecondary,
                    fontSize = 12.sp, fontFamily = robotoFamily, modifier = Modifier.padding(start = 90.dp, top = 4.dp))
            }
        }
    }
}

/** Loads the active orders of the selected status filter. */
fun loadOrders(
    isLoading: MutableState<Boolean>,
    prefs: AppPreferences,
    api: ApiService,
    selectedFilter: MutableState<String>,
    orders: MutableState<List<MobileOrderItem>>,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>,
) {
    // Set before the launch so the spinner appears at once. Both the response handler and the
    // error handler receive isLoading.
    setLoadingState(isLoading, true)
    // This is a new scope on the main dispatcher and is not bound to the composable. The request
    // runs to completion and writes its states even after the screen is gone.
    CoroutineScope(Dispatchers.Main).launch {
        try {
            // filter is the chip status as read at call time, and tab fixes the request to active
            // orders.
            val body = toGson(baseParams(prefs).put("filter", selectedFilter.value).put("tab", "active"))
            // The call runs on the IO dispatcher. A null result is turned into an exception so
            // that it takes the same error path as a failed request.
            val res = withContext(Dispatchers.IO) { api.posNewMobileOrdersApi(body) }
                ?: throw IllegalStateException("No response from the server")
            handleLoadOrdersResponse(res, isLoading, orders, snackMsg, snackIsError)
        } catch (e: Exception) {
            handleLoadOrdersError(e, isLoading, snackMsg, snackIsError)
        }
    }
}

/** Accepts or declines an order ([action] "accept" or "decline"), then reloads. */
fun acceptDeclineOrder(
    prefs: AppPreferences,
    api: ApiService,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    selectedFilter: MutableState<String>,
    orders: MutableState<List<MobileOrderItem>>,
    orderId: String,
    action: String,
) {
    // Unlike loadOrders, this does not set isLoading. The flag is passed to the response handler
    // together with the states needed for a reload.
    CoroutineScope(Dispatchers.Main).launch {
        try {
            val body = toGson(baseParams(prefs).put("order_id", orderId).put("action", action))
            // The API returns a Retrofit call, which is executed synchronously on the IO
            // dispatcher. A null call or an empty body both give a null res, and the handler still
            // receives it.
            val res = withContext(Dispatchers.IO) { api.posOrderAcceptDeclineApi(body)?.execute()?.body() }
            handleAcceptDeclineResponse(res, action, snackMsg, snackIsError, isLoading, prefs, api, selectedFilter, orders)
        } catch (e: Exception) {
            handleAcceptDeclineError(e, snackMsg, snackIsError)
        }
    }
}

/** Fetches an order's receipt (print_delivery_order) and prints it. */
fun printOrderTicket(
    prefs: AppPreferences,
    showPrinterErrorDialog: MutableState<Boolean>,
    api: ApiService,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>,
    orderId: String,
) {
    CoroutineScope(Dispatchers.Main).launch {
        val response = withContext(Dispatchers.IO) {
            // runCatching turns any failure of the printer request into a null response, so no
            // exception leaves the coroutine.
            runCatching { callPrinterResponse(api, toGson(baseParams(prefs).put("order_id", orderId))) }.getOrNull()
        }
        // Resolves to the overload that takes the response, so this is not recursion. It runs back
        // on the main dispatcher.
        printOrderTicket(response, showPrinterErrorDialog, snackMsg, snackIsError)
    }
}

/**
 * Builds the action for choosing a status. Callers invoke the returned function to apply it, as
 * the filter dialog does.
 */
internal fun orderFilterClick(
    filter: String,
    selectedFilter: MutableState<String>,
    isLoading: MutableState<Boolean>,
    prefs: AppPreferences,
    api: ApiService,
    orders: MutableState<List<MobileOrderItem>>,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>,
): () -> Unit = SelectFilterAndLoadAction(filter, selectedFilter, isLoading, prefs, api, orders, snackMsg, snackIsError)

/**
 * Assign the loading flag and the whole order list. setOrders replaces the list rather than
 * merging into it.
 */
fun setLoadingState(isLoading: MutableState<Boolean>, loading: Boolean) { isLoading.value = loading }
fun setOrders(orders: MutableState<List<MobileOrderItem>>, list: List<MobileOrderItem>) { orders.value = list }
