/*
 * Shows phone and online orders in three tabs, with a search box and a card grid that loads
 * further pages as the user scrolls. It also runs the per-order actions offered by those cards and
 * by the order detail dialog. PhoneOnlineScreen keeps all state in remembered MutableState holders
 * and passes them to helpers such as loadOrders, joinOrders and posAssignDriverOrderApi, which
 * write their results straight back into those holders. Many actions follow one path: build a JSON
 * body on top of baseParams, call the server in a coroutine, then reload page 1 and post a message
 * in the strip between the tabs and the search. Each dialog is shown while its state holder is set
 * and is closed by clearing that holder.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.torvirio.app.data.api.toGson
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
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
import com.torvirio.app.data.model.KdsItemStatus
import com.torvirio.app.data.model.cart.CustomPaymentList
import com.torvirio.app.data.model.misc.DriverDataList
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.domain.NetworkPrinterClient
import com.torvirio.app.domain.printKitchenOrder
import com.torvirio.app.ui.components.OrderDetailDialog
import com.torvirio.app.ui.components.TruffleSearchField
import com.torvirio.app.ui.dialogs.ReorderDialog
import com.torvirio.app.ui.dialogs.ZomatoSwiggyDialog
import com.torvirio.app.ui.screens.order.printOrderTicket
import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.utils.AppUtils
import com.torvirio.app.utils.SessionManager
import com.torvirio.app.viewmodels.MenuViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The tabs of the phone and online orders; each is sent as `tab` in lower case. */
private val phoneOnlineTabs = listOf("Active", "Future", "Cancelled")

/** Phone and online orders: tabs, search, a grid that pages as it scrolls, and each order's actions. */
@Composable
fun PhoneOnlineScreen(onNavigateBack: () -> Unit, onReorder: (orderType: String, customerId: String, name: String, phone: String) -> Unit = { _, _, _, _ -> }) {
    val prefs = AppPreferences
    val api = RetrofitClient.apiService
    val scope = rememberCoroutineScope()
    val gridState = rememberLazyGridState()
    val orders = remember { mutableStateOf<List<MobileOrderItem>>(emptyList()) }
    val isLoading = remember { mutableStateOf(false) }
    // isLastPage and currentPage are written by loadOrders after each successful page and are
    // handed to the scroll handler that asks for the next page.
    val isLastPage = remember { mutableStateOf(false) }
    val currentPage = remember { mutableStateOf(1) }
    val errorMsg = remember { mutableStateOf("") }
    val selectedTab = remember { mutableStateOf(phoneOnlineTabs.first()) }
    val searchQuery = remember { mutableStateOf("") }
    val grandTotal = remember { mutableStateOf("0") }
    val totalActiveOrders = remember { mutableStateOf("0") }
    val snackMsg = remember { mutableStateOf("") }
    val snackIsError = remember { mutableStateOf(false) }
    // These go with join requests as filter_type and delivery_filter.
    val filterType = remember { mutableStateOf("All") }
    val deliveryFilter = remember { mutableStateOf<String?>(null) }
    // Orders ticked for joining. joinOrderId follows the first of them and is the target the
    // others are joined into.
    val selectedOrders = remember { mutableStateOf<List<MobileOrderItem>>(emptyList()) }
    val joinOrderId = remember { mutableStateOf<String?>(null) }
    val showJoinOrderConfirm = remember { mutableStateOf(false) }
    val driverList = remember { mutableStateOf<List<DriverDataList>>(emptyList()) }
    val selectedDriver = remember { mutableStateOf<DriverDataList?>(null) }
    val driverOrderId = remember { mutableStateOf("") }
    val showDriverDialog = remember { mutableStateOf(false) }
    val showOrderDetail = remember { mutableStateOf(false) }
    val detailOrderId = remember { mutableStateOf("") }
    // Kitchen status per item for the order in the detail dialog, refreshed by openDetail and
    // after each detail action.
    val latestStatus = remember { mutableStateOf<List<KdsItemStatus>>(emptyList()) }
    val showPrinterErrorDialog = remember { mutableStateOf(false) }
    val aggregatorOrder = remember { mutableStateOf<MobileOrderItem?>(null) }
    val payBillOrder = remember { mutableStateOf<MobileOrderItem?>(null) }
    val paymentMethods = remember { mutableStateOf<List<CustomPaymentList>>(emptyList()) }
    val reorderOrder = remember { mutableStateOf<MobileOrderItem?>(null) }

    // Callable helpers built on each composition from the same state holders that loadOrders
    // takes. reloadAndReport also receives the snack holders.
    val reloadFirstPage = PhoneOnlineReloadFirstPage(scope, isLoading, errorMsg, prefs, selectedTab, searchQuery, api, orders,
        grandTotal, totalActiveOrders, isLastPage, currentPage)
    val reloadAndReport = PhoneOnlineReloadAndReportMessage(scope, isLoading, errorMsg, prefs, selectedTab, searchQuery, api, orders,
        grandTotal, totalActiveOrders, isLastPage, currentPage, snackMsg, snackIsError)
    val reportError = PhoneOnlineReportError(snackMsg, snackIsError)
    // Writes a message and its error flag into the strip state; the grid cards and the detail
    // dialog post through it.
    val showSnack = GridSnackForwarder { msg, isError -> snackMsg.value = msg; snackIsError.value = isError }

    // The first page on entry and whenever the tab or the search changes (the search after a short pause).
    LaunchedEffect(selectedTab.value, searchQuery.value) {
        // A new key cancels the running effect, so each keystroke restarts the 400 ms wait and
        // only a pause in typing fetches. A tab switch or a cleared search reloads at once.
        if (searchQuery.value.isNotEmpty()) delay(400)
        // The selection is dropped because the ticked cards may not be in the new list.
        selectedOrders.value = emptyList()
        reloadFirstPage()
    }
    LaunchedEffect(gridState) {
        // snapshotFlow emits whenever the last visible index changes. Each value goes to the
        // load-more handler, which gets the paging flags, the page counter and the same request
        // state as loadOrders.
        snapshotFlow(PhoneOnlineLastVisibleIndex(gridState)).collect(PhoneOnlineLoadMoreOnScroll(gridState, isLoading, isLastPage,
            currentPage, scope, errorMsg, prefs, selectedTab, searchQuery, api, orders, grandTotal, totalActiveOrders))
    }
    // A closed driver dialog may have assigned one: show it on the cards.
    val driverDialogWasOpen = remember { mutableStateOf(false) }
    LaunchedEffect(showDriverDialog.value) {
        // Reloads only when the dialog goes from open to closed. On first composition both flags
        // are false, and opening only records true, so page 1 is fetched once per closing.
        if (driverDialogWasOpen.value && !showDriverDialog.value) reloadFirstPage()
        driverDialogWasOpen.value = showDriverDialog.value
    }
    LaunchedEffect(snackMsg.value) {
        // Keyed on the text: a different message restarts the 5 s timer. Setting the same text
        // again is no state change, so it does not extend the timer.
        if (snackMsg.value.isNotEmpty()) { delay(5000); snackMsg.value = "" }
    }

    // Shared by accept and decline; action is both the request field and part of the failure text.
    val acceptDecline = { order: MobileOrderItem, action: String ->
        val body = toGson(baseParams(prefs).put("order_id", order.orderId).put("action", action))
        scope.callServer("Failed to $action the order", reportError, { it.code }, { it.message }, { acceptDeclineResponse(api, body)?.body() }) {
            reloadAndReport(it.message ?: "Order #${order.orderId} ${action}ed")
        }
    }
    // Orders with an aggregator open the aggregator dialog instead, which sends its own status and
    // reason. Only other orders call acceptDecline directly.
    val onAccept: (MobileOrderItem) -> Unit = { if (it.aggregator() != null) aggregatorOrder.value = it else acceptDecline(it, "accept") }
    val onDecline: (MobileOrderItem) -> Unit = { if (it.aggregator() != null) aggregatorOrder.value = it else acceptDecline(it, "decline") }
    // Clears latestStatus before opening, so the previous order's kitchen statuses are not shown
    // while the new ones load. A failed load leaves the list empty.
    val openDetail: (MobileOrderItem) -> Unit = { order ->
        detailOrderId.value = order.orderId ?: ""
        latestStatus.value = emptyList()
        setShowOrderDetail(showOrderDetail, true)
        scope.launch { latestStatus.value = loadKdsStatus(prefs, api, order.orderId ?: "") }
    }
    val onComplete: (MobileOrderItem) -> Unit = { order ->
        scope.launch {
            try {
                val body = toGson(baseParams(prefs).put("order_id", order.orderId).put("status", "Completed"))
                val res = withContext(Dispatchers.IO) { fetchOrderStatus(api, body) }
                // Code 999 gets no message here. Any other answer is shown, and it counts as an
                // error unless the code is 200. A null answer shows the fallback as an error.
                if (res?.code != 999) showSnack(res?.message ?: "Failed to complete the order", res?.code != 200)
                // handleCompleteResponse receives the same answer along with everything a page-1
                // reload needs.
                handleCompleteResponse(res, prefs, showOrderDetail, scope, isLoading, errorMsg, selectedTab, searchQuery, api, orders,
                    grandTotal, totalActiveOrders, isLastPage, currentPage)
            } catch (e: Exception) {
                reportError(e.message ?: "Failed to complete the order")
            }
        }
    }
    val onTableRemove: (MobileOrderItem) -> Unit = { order ->
        val body = toGson(baseParams(prefs).put("order_id", order.orderId))
        scope.callServer("Failed to remove the table", reportError, { it.code }, { it.message }, { removeTableNumberResp(body) }) {
            reloadAndReport(it.message ?: "Table removed")
        }
    }
    val driverAssign: (String) -> Unit = { orderId ->
        driverOrderId.value = orderId
        selectedDriver.value = null
        val body = toGson(baseParams(prefs).put("order_id", orderId))
        scope.callServer("Failed to load the drivers", reportError, { it.code }, { it.message }, { fetchDriverList(api, body) }) {
            driverList.value = it.data.orEmpty()
            showDriverDialog.value = true
        }
    }
    // Toggles by order id. For example, ticking 12 then 15 gives [12, 15] with target 12;
    // unticking 12 leaves [15], and the target moves to 15.
    val onSelect: (MobileOrderItem) -> Unit = { order ->
        val chosen = selectedOrders.value
        selectedOrders.value = if (chosen.any { it.orderId == order.orderId }) chosen.filter { it.orderId != order.orderId } else chosen + order
        joinOrderId.value = selectedOrders.value.firstOrNull()?.orderId
    }
    // The spinner starts before the payment methods are fetched. The pay dialog opens only on code
    // 200, after the method list has been stored.
    val onPayBill: (MobileOrderItem) -> Unit = { order ->
        isLoading.value = true
        scope.launch {
            try {
                val res = withContext(Dispatchers.IO) { api.posCustomPaymentListApi(toGson(baseParams(prefs)))?.execute()?.body() }
                handleCustomPaymentResponse(res, isLoading, snackMsg, snackIsError)
                if (res?.code == 200) { paymentMethods.value = res.customPaymentList.orEmpty(); payBillOrder.value = order }
            } catch (e: Exception) {
                handleCustomPaymentError(e, isLoading, snackMsg, snackIsError)
            }
        }
    }
    // showPrinterErrorDialog is passed only here, so printing a ticket is the path by which the
    // printer dialog below can open.
    val printReceipt: (MobileOrderItem) -> Unit = { order ->
        printOrderTicket(prefs, showPrinterErrorDialog, api, snackMsg, snackIsError, order.orderId ?: "")
    }

    Column(Modifier.fillMaxSize().background(backgroundColor).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = textPrimary)
            }
            Text("Phone & Online Orders", color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
            Spacer(Modifier.weight(1f))
            // Both figures are the server's strings from the last successful page, starting at 0.
            // formatCurrency formats the total.
            Text("Orders: ${totalActiveOrders.value}   Grand Total: ${AppUtils.formatCurrency(grandTotal.value)}", color = textPrimary,
                fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
            Spacer(Modifier.width(12.dp))
            // Joining needs at least two ticked orders: one target and one to merge into it.
            Button(onClick = { showJoinOrderConfirm.value = true }, enabled = selectedOrders.value.size >= 2,
                colors = ButtonDefaults.buttonColors(containerColor = orangeColor)) { Text("Join Orders (${selectedOrders.value.size})") }
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.padding(vertical = 8.dp)) {
            phoneOnlineTabs.forEach { tab ->
                FilterChip(selected = selectedTab.value == tab, onClick = { selectedTab.value = tab },
                    label = { Text(tab, fontFamily = robotoFamily) },
                    colors = FilterChipDefaults.filterChipColors(selectedContainerColor = orangeColor, selectedLabelColor = Color.White))
            }
            // The message stands between the tabs and the search, so the grid doesn't move when it comes and goes.
            Text(snackMsg.value, color = if (snackIsError.value) redColor else greenColor, fontFamily = robotoFamily, maxLines = 2,
                modifier = Modifier.weight(1f).padding(horizontal = 12.dp))
            TruffleSearchField(searchQuery.value, { searchQuery.value = it }, "Search order, name or mobile", Modifier.widthIn(max = 360.dp))
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            val list = orders.value
            // Cards are matched to the selection by order id, not by object, so a card reloaded
            // with the same id stays ticked.
            val selectedIds = selectedOrders.value.mapNotNull { it.orderId }
            LazyVerticalGrid(GridCells.Adaptive(330.dp), state = gridState, horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // OrderGridItemsDefault5 is built from the whole list and the callbacks, then
                // invoked with this grid item scope and the index. The print callback captures
                // list[index], so it prints this card's order.
                items(list.size) { index ->
                    OrderGridItemsDefault5(list, selectedIds, selectedTab.value, driverAssign, reloadFirstPage, showSnack,
                        { printReceipt(list[index]) }, onSelect, openDetail, onAccept, {}, onDecline, onComplete, onTableRemove,
                        onPayBill, {})(this, index)
                }
            }
            if (isLoading.value) CircularProgressIndicator(color = orangeColor, modifier = Modifier.align(Alignment.Center))
            // The empty-state text waits until loading ends and shows the last error, or No orders
            // when there is none.
            if (!isLoading.value && list.isEmpty()) {
                Text(errorMsg.value.ifEmpty { "No orders" }, color = textSecondary, fontFamily = robotoFamily,
                    modifier = Modifier.align(Alignment.Center))
            }
        }
    }

    if (showJoinOrderConfirm.value) {
        // The confirm text lists every ticked order and the target. For example, ticking 12 then
        // 15 asks to join #12, #15 into #12.
        MyAlertDialog("Join Orders", "Join orders ${selectedOrders.value.joinToString { "#" + it.orderId }} into #${joinOrderId.value}?",
            PhoneOnlineJoinOrdersConfirm(showJoinOrderConfirm, filterType, deliveryFilter, scope, isLoading, errorMsg, prefs, selectedTab,
                searchQuery, selectedOrders, joinOrderId, api, snackMsg, snackIsError, orders, grandTotal, totalActiveOrders, isLastPage,
                currentPage),
            PhoneOnlineDismissJoinConfirm(showJoinOrderConfirm))
    }
    if (showDriverDialog.value) {
        Dialog(onDismissRequest = PhoneOnlineDismissDriverDialog(showDriverDialog)) {
            Card(Modifier.width(460.dp)) {
                PhoneOnlineScreenCardContent(showDriverDialog, driverList, selectedDriver, driverOrderId, scope, isLoading, prefs, api,
                    snackMsg, snackIsError)
            }
        }
    }
    if (showOrderDetail.value) {
        // Looked up by id in the current list on every composition, so the dialog reflects
        // reloads. If a reload drops the order, it becomes null, and a spinner shows only while
        // loading.
        val order = orders.value.find { it.orderId == detailOrderId.value }
        OrderDetailDialog(
            isLoading = order == null && isLoading.value,
            onDismiss = { setShowOrderDetail(showOrderDetail, false) },
            orderData = order,
            isActiveTab = selectedTab.value == "Active",
            isFuture = selectedTab.value == "Future",
            latestStatus = latestStatus.value,
            isCancelledTab = selectedTab.value == "Cancelled",
            onPrintOrder = { order?.let(printReceipt) },
            isPaid = order?.isPaid() == true,
            isAccepted = order?.orderAcceptByRest == "1",
            isReady = order?.orderStatus == "Ready",
            onPrintKitchenOrder = {
                order?.orderId?.let { id ->
                    scope.launch {
                        // A successful kitchen print posts a confirmation with the id; a failure
                        // posts its reason as an error.
                        when (val r = printKitchenOrder(api, prefs, id)) {
                            is NetworkPrinterClient.PrintResult.Success -> showSnack("Kitchen order #$id printed", false)
                            is NetworkPrinterClient.PrintResult.Failure -> showSnack(r.reason, true)
                        }
                    }
                }
            },
            onPayBill = { order?.let(onPayBill) },
            onAccept = { order?.let(onAccept) },
            onComplete = { order?.let(onComplete) },
            scope = scope,
            showSnack = showSnack,
            prefs = prefs,
            api = api,
            onSuccess = { msg ->
                reloadAndReport(msg)
                scope.launch { latestStatus.value = loadKdsStatus(prefs, api, detailOrderId.value) }
            },
            onError = reportError,
            snack = snackMsg.value,
            snackIsError = snackIsError.value,
            onReorder = { reorderOrder.value = order },
        )
    }
    // The holder is cleared first, so the dialog closes before the reorder runs.
    reorderOrder.value?.let { order ->
        ReorderDialog(order, onDismiss = { reorderOrder.value = null }) {
            reorderOrder.value = null
            scope.launch {
                // A new MenuViewModel builds the reordered cart. Its order type and customer
                // fields are what onReorder forwards.
                val cart = MenuViewModel()
                // A thrown error becomes a one-entry skipped list carrying its message.
                val skipped = try { cart.reorder(order) } catch (e: Exception) { listOf(e.message ?: "Reorder failed") }
                when {
                    // A null result is reported as no new order number.
                    skipped == null -> reportError("No new order number")
                    // When every non-null item was skipped (3 of 3, say), the reasons are joined
                    // with semicolons and nothing opens. With 1 of 3 skipped, the detail closes
                    // and navigation goes ahead.
                    skipped.size == order.item.orEmpty().filterNotNull().size -> reportError(skipped.joinToString("; "))
                    else -> {
                        setShowOrderDetail(showOrderDetail, false)
                        onReorder(cart.orderType, cart.customerId, cart.customerName, cart.customerPhone)
                    }
                }
            }
        }
    }
    // Only the success block clears aggregatorOrder, so after a failure the dialog stays up with
    // the error in the strip.
    aggregatorOrder.value?.let { order ->
        ZomatoSwiggyDialog(order, onDismiss = { aggregatorOrder.value = null }) { status, reason ->
            val body = toGson(baseParams(prefs).put("order_id", order.orderId).put("status", status).put("reason", reason))
            scope.callServer("Failed to update the order", reportError, { it.code }, { it.message },
                { api.posOrderAcceptDeclineswiggyzomatoApi(body)?.execute()?.body() }) {
                aggregatorOrder.value = null
                reloadAndReport(it.message ?: "Order #${order.orderId} updated")
            }
        }
    }
    // Success closes the dialog and reloads with the server's message. Errors go to the strip, and
    // the dialog stays open so another method can be tried.
    payBillOrder.value?.let { order ->
        PayBillDialog(order, paymentMethods.value, onDismiss = { payBillOrder.value = null }) { method ->
            payOrderBill(scope, prefs, api, order, method, reportError) { payBillOrder.value = null; reloadAndReport(it) }
        }
    }
    // Only closes; the text covers the case where the server had nothing to print.
    if (showPrinterErrorDialog.value) {
        AlertDialog(
            onDismissRequest = { showPrinterErrorDialog.value = false },
            title = { Text("Printer", fontFamily = robotoFamily) },
            text = { Text("The server sent nothing to print for this order.", fontFamily = robotoFamily) },
            confirmButton = { TextButton(onClick = { showPrinterErrorDialog.value = false }) { Text("OK") } }
        )
    }
}

/** A yes/no question; confirm runs [onConfirm], both buttons and a click outside close it. */
@Composable
internal fun MyAlertDialog(title: String, message: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // A click outside and No both go through MyAlertDialogDismiss. Yes only calls onConfirm, so
    // onConfirm decides whether the dialog closes.
    AlertDialog(
        onDismissRequest = MyAlertDialogDismiss(onDismiss),
        title = { Text(title, fontFamily = robotoFamily) },
        text = { Text(message, fontFamily = robotoFamily) },
        confirmButton = { Button(onClick = onConfirm, colors = ButtonDefaults.buttonColors(containerColor = orangeColor)) { Text("Yes") } },
        dismissButton = { TextButton(onClick = MyAlertDialogDismiss(onDismiss)) { Text("No", color = textSecondary) } }
    )
}

/** Loads one page of the selected tab's orders (page 1 replaces the list, a later page with [append] adds to it). */
fun loadOrders(
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    errorMsg: MutableState<String>,
    prefs: AppPreferences,
    selectedTab: MutableState<String>,
    searchQuery: MutableState<String>,
    api: ApiService,
    orders: MutableState<List<MobileOrderItem>>,
    grandTotal: MutableState<String>,
    totalActiveOrders: MutableState<String>,
    isLastPage: MutableState<Boolean>,
    currentPage: MutableState<Int>,
    page: Int = 1,
    append: Boolean = false,
) {
    // Raised before the launch so the spinner shows at once; the finally block lowers it whatever
    // the outcome.
    isLoading.value = true
    scope.launch {
        try {
            // The tab goes in lower case and the search is trimmed, so Future with " 98 " sends
            // tab future and search 98. page travels as a string.
            val body = toGson(baseParams(prefs).put("tab", selectedTab.value.lowercase()).put("search", searchQuery.value.trim())
                .put("page", page.toString()))
            val res = loadNewMobileOrders(api, body)?.body()
            when (res?.code) {
                200 -> {
                    // Appending keeps earlier pages in order. Page 1, or any page loaded without
                    // append, replaces the list.
                    val shown = if (append) orders.value + res.data.orEmpty() else res.data.orEmpty()
                    orders.value = shown
                    currentPage.value = page
                    // Paging stops on an empty page or once the list reaches total. With total 45,
                    // 40 shown after page 2 is not last, and 45 after page 3 is. A missing or
                    // non-numeric total counts as 0, so any page ends paging.
                    isLastPage.value = res.data.isNullOrEmpty() || shown.size >= (res.total?.toIntOrNull() ?: 0)
                    grandTotal.value = res.grandTotal ?: "0"
                    totalActiveOrders.value = res.totalActiveOrders ?: "0"
                    setErrorMsg(errorMsg, "")
                }
                // Code 999 logs out and leaves the list and the paging flags as they were.
                999 -> SessionManager.triggerLogout()
                else -> {
                    // A failed page 1 empties the list, and a failed later page keeps what is
                    // shown; both stop further paging.
                    if (!append) orders.value = emptyList()
                    isLastPage.value = true
                    setErrorMsg(errorMsg, res?.message ?: "Failed to load the orders")
                }
            }
        } catch (e: Exception) {
            // A thrown error changes only the message and leaves the list and paging flags alone.
            setErrorMsg(errorMsg, e.message ?: "Failed to load the orders")
        } finally {
            isLoading.value = false
        }
    }
}

/** Joins the selected orders into the first one (join-orders), clears the selection and reloads. */
fun joinOrders(
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    errorMsg: MutableState<String>,
    prefs: AppPreferences,
    selectedTab: MutableState<String>,
    searchQuery: MutableState<String>,
    selectedOrders: MutableState<List<MobileOrderItem>>,
    selectedOrderId: MutableState<String?>,
    api: ApiService,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>,
    orders: MutableState<List<MobileOrderItem>>,
    grandTotal: MutableState<String>,
    totalActiveOrders: MutableState<String>,
    isLastPage: MutableState<Boolean>,
    currentPage: MutableState<Int>,
    filterType: String,
    deliveryFilter: String?,
) {
    isLoading.value = true
    scope.launch {
        try {
            // order_id is the target, and order_ids lists every ticked id comma-joined, the target
            // included, for example 12,15. Orders without an id are left out of the list.
            val body = toGson(baseParams(prefs).put("order_id", selectedOrderId.value)
                .put("order_ids", selectedOrders.value.mapNotNull { it.orderId }.joinToString(","))
                .put("filter_type", filterType).put("delivery_filter", deliveryFilter ?: ""))
            val res = withContext(Dispatchers.IO) { joinActiveOrders(api, body) }
            val answer = res?.body()
            when {
                // Code 999 is checked first, so a logout wins over the HTTP status.
                answer?.code == 999 -> SessionManager.triggerLogout()
                // Success needs both an HTTP success and code 200. Only then are the selection and
                // target cleared and page 1 reloaded without append.
                res?.isSuccessful == true && answer?.code == 200 -> {
                    selectedOrders.value = emptyList()
                    selectedOrderId.value = null
                    snackMsg.value = answer.message ?: "Orders joined"
                    snackIsError.value = false
                    loadOrders(scope, isLoading, errorMsg, prefs, selectedTab, searchQuery, api, orders, grandTotal, totalActiveOrders,
                        isLastPage, currentPage)
                }
                else -> {
                    // Without a server message, the HTTP status code goes into the failure text.
                    snackMsg.value = answer?.message ?: "Failed to join the orders (HTTP ${res?.code()})"
                    snackIsError.value = true
                }
            }
        } catch (e: Exception) {
            snackMsg.value = e.message ?: "Failed to join the orders"
            snackIsError.value = true
        } finally {
            isLoading.value = false
        }
    }
}

/** Assigns the driver to the order (Pos_Assign_DriverOrder); success closes the driver dialog. */
fun posAssignDriverOrderApi(
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    prefs: AppPreferences,
    api: ApiService,
    showDriverDialog: MutableState<Boolean>,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>,
    driverId: Int,
    orderId: String,
) {
    isLoading.value = true
    val body = toGson(baseParams(prefs).put("order_id", orderId).put("driver_id", driverId.toString()))
    // Failures go to the strip through PhoneOnlineReportError with the same snack holders.
    scope.callServer("Failed to assign the driver", PhoneOnlineReportError(snackMsg, snackIsError), { it.code }, { it.message },
        { assignDriverOrder(api, body) }) {
        // Closing the dialog here lets the screen's driver-dialog effect see the open-to-closed
        // change and reload page 1.
        showDriverDialog.value = false
        snackMsg.value = it.message ?: "Driver assigned"
        snackIsError.value = false
    }.invokeOnCompletion { isLoading.value = false }
}

/** Each item's kitchen status (pos_view_details_item_status); none when the call fails. */
internal suspend fun loadKdsStatus(prefs: AppPreferences, api: ApiService, orderId: String): List<KdsItemStatus> =
    withContext(Dispatchers.IO) {
        // runCatching folds a thrown error and a null body or data into an empty list, so callers
        // can assign the result directly.
        runCatching { api.kdsOrderStatus(toGson(baseParams(prefs).put("order_id", orderId))).execute().body()?.data }.getOrNull()
    }.orEmpty()
