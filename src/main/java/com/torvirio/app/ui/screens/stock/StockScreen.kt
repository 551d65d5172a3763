/*
 * Shows a searchable, paged list of stock items and lets the user reorder one through a dialog.
 * StockScreen keeps all state in remembered state cells and passes them, through small read and
 * write helpers, to loadStock and other top-level functions that fill the list from the stock list
 * API. A debounced effect reloads page 1 when the search text settles, and a scroll effect asks
 * for later pages. loadStock runs each request on the IO dispatcher, cancels an earlier request
 * still running, and hands the response or error back on the main thread. Tapping a row stores its
 * item, which opens ReorderDialog, and confirming passes the typed quantity to restock.
 */
package com.torvirio.app.ui.screens.stock

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.misc.DataItem
import com.torvirio.app.data.model.misc.StockListResponse
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

@Composable
fun StockScreen(
    onNavigateBack: () -> Unit
) {
    // The same service object is handed to every page load, the scroll collector and the restock
    // call below.
    val api = RetrofitClient.getInstance()

    // The rows shown so far; the whole list is replaced through writeStocks rather than changed in
    // place.
    val stocks         = remember { mutableStateOf(listOf<DataItem>()) }
    // True while page 1 loads; it takes over the whole content area with a spinner.
    val isLoading      = remember { mutableStateOf(false) }
    // True while a later page loads; it only adds a small spinner under the last row, so the list
    // stays visible.
    val isLoadingMore  = remember { mutableStateOf(false) }
    val searchQuery = remember { mutableStateOf("") }
    val snackMsg       = remember { mutableStateOf("") }
    // The page last asked for; it starts at 1, and the search effect resets it to 1.
    val currentPage    = remember { mutableStateOf(1) }
    // Once true, the scroll collector is given this cell along with the others; the search effect
    // clears it before each fresh search.
    val isLastPage     = remember { mutableStateOf(false) }
    // Null means the reorder dialog is closed, and any item stored here opens it for that item.
    val reorderItem    = remember { mutableStateOf<DataItem?>(null) }
    // Set while a restock request runs, and passed to the dialog to lock its controls.
    val reorderBusy    = remember { mutableStateOf(false) }

    val listState = rememberLazyListState()

    // Debounced load on entry and whenever the search text changes
    LaunchedEffect(readSearchQuery(searchQuery)) {
        // A new search text restarts this effect and cancels the previous one mid-delay. Only text
        // left unchanged for 500 ms triggers a load; on entry this loads page 1 of the whole list.
        delay(500)
        // Paging restarts because the results now belong to a different search text.
        currentPage.value   = 1
        writeIsLastPage(isLastPage, false)
        // Clearing the rows means a failed load leaves "No data found" instead of rows from the
        // previous search.
        writeStocks(stocks, emptyList())
        // The key is the raw text but the request sends it trimmed, so typing "tea" then "tea "
        // restarts the timer and sends the same searchname "tea" again.
        loadStock(
            isLoading, isLoadingMore, AppPreferences, api,
            stocks, isLastPage, currentPage, snackMsg,
            search = readSearchQuery(searchQuery).trim(), page = 1, isFirstLoad = true
        )
    }

    // ── Scroll pagination ─────────────────────────────────────────────────────
    LaunchedEffect(listState) {
        // The next page loads once the last rows come into view, after the current page.
        snapshotFlow(NearEndCondition(listState)).collect(
            NearEndCollector(isLoading, isLoadingMore, isLastPage, stocks, searchQuery, currentPage, AppPreferences, api, snackMsg)
        )
    }

    // ── UI ────────────────────────────────────────────────────────────────────
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF0F0F0))
    ) {

        // White card
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
                .padding(start = 5.dp, top = 8.dp, end = 5.dp, bottom = 8.dp)
        ) {

            // ── Nav header ────────────────────────────────────────────────────
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Only the icon itself is clickable, a 20 dp target, and it hands navigation back
                // to the caller.
                Icon(
                    imageVector       = Icons.Default.ArrowBack,
                    contentDescription = "Back",
                    modifier          = Modifier
                        .size(20.dp)
                        .clickable { onNavigateBack() },
                    tint              = Color.Black
                )
                Text(
                    text       = "Stock Management",
                    modifier   = Modifier
                        .fillMaxWidth()
                        .padding(start = 10.dp),
                    color      = Color.Black,
                    fontSize   = 20.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = robotoFamily
                )
            }

            // ── Search ────────────────────────────────────────────────────────
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The whole edit is dropped when the result would exceed 32 characters, so pasting
                // 40 characters into an empty field leaves it empty rather than cut short.
                OutlinedTextField(
                    value           = readSearchQuery(searchQuery),
                    onValueChange   = { if (it.length <= 32) writeSearchQuery(searchQuery, it) },
                    modifier        = Modifier.fillMaxWidth(),
                    label           = { Text("Search Products...", color = Color.Gray, fontSize = 15.sp, fontFamily = robotoFamily) },
                    singleLine      = true,
                    shape           = RoundedCornerShape(8.dp),
                    colors          = OutlinedTextFieldDefaults.colors(focusedBorderColor = orangeColor)
                )
            }

            Divider(color = Color(0xFFEEEEEE))

            // ── Content ───────────────────────────────────────────────────────
            when {
                // The branches are tried in order, so the page-1 spinner wins over both the empty
                // message and the list, even when old rows still exist.
                readLoading(isLoading) -> {
                    Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = orangeColor)
                    }
                }

                // Reached after a load that returned nothing or failed, or before any rows arrive
                // while isLoading is false.
                readStocks(stocks).isEmpty() -> {
                    Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                        Text("No data found", color = Color.Gray, fontSize = 14.sp, fontFamily = robotoFamily)
                    }
                }

                else -> {
                    // Column header
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0xFFF0F0F0))
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Weights are shared only among the weighted children, so 0.45 and 0.15
                        // split the row as 75% for the name and 25% for the quantity.
                        Text(
                            "Item Name",
                            modifier   = Modifier.weight(0.45f),
                            color      = Color(0xFF555555),
                            fontSize   = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = robotoFamily,
                        )
                        Text(
                            "Qty",
                            modifier   = Modifier.weight(0.15f),
                            color      = Color(0xFF555555),
                            fontSize   = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = robotoFamily,
                        )
                    }

                    // This list uses listState, the same state the pagination effect watches, so
                    // scrolling here is what drives later page loads.
                    LazyColumn(
                        modifier       = Modifier.weight(1f),
                        state          = listState,
                    ) {
                        // A row opens the reorder dialog for its item.
                        val rows = readStocks(stocks)
                        // StockItemRow gets the row list and a callback that stores the tapped
                        // item in reorderItem; what it returns is then called with this item scope
                        // and the row index.
                        items(rows.size, contentType = StockItemContentType(StockItemDefaultKey, rows)) { index ->
                            StockItemRow(rows) { writeReorderItem(reorderItem, it) }(this, index)
                        }

                        // The load-more spinner is added as an extra last item, so it sits below
                        // the final row and only shows when scrolled to.
                        if (readLoadingMore(isLoadingMore)) {
                            item {
                                Box(
                                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.width(14.dp).height(14.dp),
                                        color = orangeColor,
                                        strokeWidth = 2.dp
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // ── Snack msg ─────────────────────────────────────────────────────
            if (readSnackMsg(snackMsg).isNotEmpty()) {
                // Keyed by the text, so a different message restarts the 2500 ms timer; writing
                // the same text again changes no state and does not extend it.
                LaunchedEffect(readSnackMsg(snackMsg)) {
                    kotlinx.coroutines.delay(2500)
                    // Clearing the message removes this branch, which also takes this effect out
                    // of composition.
                    snackMsg.value = ""
                }
                Box(
                    modifier = Modifier.fillMaxWidth().background(Color(0xFFFFEBEE)).padding(12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text       = readSnackMsg(snackMsg),
                        color      = Color(0xFFC62828),
                        fontSize   = 13.sp,
                        fontFamily = robotoFamily
                    )
                }
            }
        }

        // ── Reorder dialog ────────────────────────────────────────────────────────
        val ri = readReorderItem(reorderItem)
        // A null product name shows as an empty string, and a null product id is sent to restock
        // as an empty string.
        if (ri != null) {
            // Confirm gives restock the entered quantity together with the list, paging and search
            // cells, and the busy and reorderItem cells it can update.
            ReorderDialog(
                itemName   = ri.productName ?: "",
                isBusy     = readReorderBusy(reorderBusy),
                onDismiss  = { writeReorderItem(reorderItem, null) },
                onConfirm  = { qty ->
                    restock(
                        reorderBusy, AppPreferences, api, snackMsg, reorderItem,
                        isLastPage, searchQuery,
                        isLoading, isLoadingMore, stocks, currentPage,
                        productId = ri.productId ?: "",
                        qty       = qty
                    )
                }
            )
        }
    }
}

// ── Reorder dialog ────────────────────────────────────────────────────────────
@Composable
private fun ReorderDialog(
    itemName: String,
    isBusy: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // These cells live only while the dialog is composed, so closing it through reorderItem
    // becoming null and reopening starts with an empty quantity and no error.
    val qtyInput = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }

    // Outside taps and back presses are ignored while a restock runs, so the dialog cannot vanish
    // mid-request.
    AlertDialog(
        onDismissRequest = { if (!isBusy) ReorderDismiss(onDismiss)() },
        shape            = RoundedCornerShape(12.dp),
        title = {
            Text("Reorder Stock", color = Color.Black, fontWeight = FontWeight.Bold,
                fontSize = 17.sp, fontFamily = robotoFamily)
        },
        text = {
            Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 14.dp)) {
                Text("Item Name :", color = Color(0xFF666666), fontSize = 13.sp, fontFamily = robotoFamily)
                Text(itemName, color = Color.Black, fontWeight = FontWeight.Bold,
                    fontSize = 15.sp, fontFamily = robotoFamily, modifier = Modifier.padding(top = 2.dp))

                Spacer(Modifier.height(18.dp))

                Text("Enter Amount :", color = Color(0xFF666666), fontSize = 13.sp, fontFamily = robotoFamily)
                Row(
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .border(1.dp, orangeColor, RoundedCornerShape(8.dp))
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color.White)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .background(Color(0xFFFFF3E0))
                            .padding(horizontal = 12.dp, vertical = 14.dp)
                    ) {
                        Text("Qty :", color = Color.Black, fontSize = 15.sp, fontFamily = robotoFamily)
                    }
                    OutlinedTextField(
                        value           = qtyInput.value,
                        onValueChange   = { if (it.length <= 6) ReorderQtyChange(qtyInput, error)(it) },
                        modifier        = Modifier.weight(1f),
                        singleLine      = true,
                        enabled         = !isBusy,
                        placeholder     = { Text("Enter Your Quantity", color = Color.Gray, fontSize = 14.sp, fontFamily = robotoFamily) },
                        colors          = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor   = Color.Transparent,
                            unfocusedBorderColor = Color.Transparent
                        ),
                        shape           = RoundedCornerShape(8.dp)
                    )
                }
                // The error line takes no space unless a message is set.
                if (error.value.isNotEmpty()) {
                    Text(
                        error.value, color = Color(0xFFC62828), fontSize = 11.sp,
                        fontFamily = robotoFamily
                    )
                }
            }
        },
        confirmButton = {
            Button(
                onClick  = ReorderConfirm(onConfirm, qtyInput, error),
                enabled  = !isBusy,
                colors   = ButtonDefaults.buttonColors(containerColor = orangeColor),
                shape    = RoundedCornerShape(6.dp),
                modifier = Modifier.width(120.dp).height(46.dp)
            ) {
                // While busy the label gives way to a small white spinner, and the button is
                // disabled by the same flag.
                if (isBusy) CircularProgressIndicator(Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp)
                else Text("Reorder", color = Color.White, fontSize = 15.sp, fontFamily = robotoFamily)
            }
        },
        dismissButton = {
            Button(
                onClick  = ReorderDismiss(onDismiss),
                enabled  = !isBusy,
                colors   = ButtonDefaults.buttonColors(containerColor = orangeColor),
                shape    = RoundedCornerShape(6.dp),
                modifier = Modifier.width(100.dp).height(46.dp)
            ) {
                // Cancel uses the same dismiss wrapper as an outside tap, but here the disabled
                // button is what blocks it while busy.
                Text("Cancel", color = Color.White, fontSize = 15.sp, fontFamily = robotoFamily)
            }
        }
    )
}

// Read and write helpers for the stock screen's state cells.
fun readStocks(stocks: MutableState<List<DataItem>>) = stocks.value
fun writeStocks(stocks: MutableState<List<DataItem>>, value: List<DataItem>) { stocks.value = value }
/**
 * Each helper only reads or writes one cell's value, so callers outside the composable can change
 * screen state without knowing its layout.
 */
fun readLoading(isLoading: MutableState<Boolean>) = isLoading.value
fun writeLoading(isLoading: MutableState<Boolean>, value: Boolean) { isLoading.value = value }

fun readLoadingMore(isLoadingMore: MutableState<Boolean>) = isLoadingMore.value
fun writeLoadingMore(isLoadingMore: MutableState<Boolean>, value: Boolean) { isLoadingMore.value = value }
fun readSearchQuery(searchQuery: MutableState<String>) = searchQuery.value
/**
 * Private, so within this file only the search field's change handler writes the query.
 */
private fun writeSearchQuery(searchQuery: MutableState<String>, value: String) { searchQuery.value = value }
fun readSnackMsg(snackMsg: MutableState<String>) = snackMsg.value
fun writeSnackMsg(snackMsg: MutableState<String>, value: String) { snackMsg.value = value }

fun readCurrentPage(currentPage: MutableState<Int>) = currentPage.value
fun writeCurrentPage(currentPage: MutableState<Int>, value: Int) { currentPage.value = value }

fun readIsLastPage(isLastPage: MutableState<Boolean>) = isLastPage.value
fun writeIsLastPage(isLastPage: MutableState<Boolean>, value: Boolean) { isLastPage.value = value }

fun readReorderItem(reorderItem: MutableState<DataItem?>) = reorderItem.value
fun writeReorderItem(reorderItem: MutableState<DataItem?>, value: DataItem?) { reorderItem.value = value }

fun readReorderBusy(reorderBusy: MutableState<Boolean>) = reorderBusy.value
fun writeReorderBusy(reorderBusy: MutableState<Boolean>, value: Boolean) { reorderBusy.value = value }

// The reorder dialog's quantity and error line.
fun reorderQty(qty: MutableState<String>) = qty.value
/**
 * The error setter pairs with this one so validation can show or clear a message next to the
 * quantity field.
 */
fun setReorderQty(qty: MutableState<String>, value: String) { qty.value = value }
fun setReorderError(error: MutableState<String>, value: String) { error.value = value }

// The stock load currently in flight, if any.
private var stockLoadJob: Job? = null

/**
 * Starts one page request and returns at once; results arrive later through handleStockLoaded or
 * handleStockLoadError on the main thread.
 */
fun loadStock(
    isLoading: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    prefs: AppPreferences,
    api: ApiService,
    stocks: MutableState<List<DataItem>>,
    isLastPage: MutableState<Boolean>,
    currentPage: MutableState<Int>,
    snackMsg: MutableState<String>,
    search: String,
    page: Int,
    isFirstLoad: Boolean = false
) {
    // Page 1 raises the full-screen loading flag and later pages raise the load-more flag; the
    // response and error handlers get both cells so they can clear whichever was set.
    // A load still in flight is cancelled first and its flags cleared, so only the latest
    // request writes results.
    if (stockLoadJob?.isActive == true) {
        // Flags are cleared before the new one is set. For example, if page 2 is loading
        // (isLoadingMore true) and a new search calls page 1, the small spinner goes away and the
        // full-screen one takes its place.
        stockLoadJob?.cancel()
        writeLoading(isLoading, false)
        writeLoadingMore(isLoadingMore, false)
    }
    // Any page other than 1 counts as a later page, so page 2 only raises the load-more flag.
    if (page == 1) writeLoading(isLoading, true) else writeLoadingMore(isLoadingMore, true)
    // Each call runs in a coroutine on the IO dispatcher, so the network call runs off
    // the main thread.
    stockLoadJob = CoroutineScope(Dispatchers.IO).launch {
        // A cancelled earlier job can also reach the catch block, since cancellation surfaces as
        // an exception inside the coroutine.
        try {

            // The login details, branch, restaurant and time zone come from AppPreferences on each
            // call. page_no goes in as a number, and searchname may be an empty string, which is
            // what the first load on entry sends.
            val jsonBody = JSONObject().apply {
                put("user_id",          prefs.userid)
                put("user_device_id",   prefs.deviceID)
                put("user_type",        prefs.usertype)
                put("access_token",     prefs.token)
                put("searchname"    ,       search)
                put("page_no", page)
                put("branch_id",        prefs.branchid)
                put("restaurant_id",    prefs.restaurentid)
                put("timezone", prefs.timeZoneId)

            }.toString()
            // The body is built with org.json and then reparsed with Gson, because stockListsApi
            // takes a Gson JsonObject.
            val postData = JsonParser.parseString(jsonBody) as JsonObject

            // The result is nullable and is passed on unchecked, so handleStockLoaded receives
            // null responses as well.
            val res: StockListResponse? = api.stockListsApi(postData)
            println("HTTP CODE = ${res?.code}")
            println("BODY = $res")

            // Results are handed over on the main dispatcher, so every state write the handler
            // makes happens on the UI thread.
            withContext(Dispatchers.Main) {
                // The page, first-load flag and search text go along with all the cells, so the
                // handler can tell a fresh list from a later page and update paging state.
                handleStockLoaded(
                    res, page, isFirstLoad, search,
                    isLoading, isLoadingMore,
                    stocks, isLastPage,currentPage,snackMsg,prefs,api
                )
            }

        } catch (e: Exception) {
            // Errors from the request, such as network or parse failures, are also handed over on
            // the main thread, with both loading flags, so whichever flag was raised can be
            // cleared.
            withContext(Dispatchers.Main) {
                handleStockLoadError(e, isLoading, isLoadingMore, snackMsg)
            }
        }
    }
}
