package com.torvirio.app.ui.screens.stock

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.DataItem
import com.torvirio.app.data.model.misc.StockListResponse
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Read and write helpers for the stock screen's state cells.
fun readStocks(stocks: MutableState<List<DataItem>>) = stocks.value
fun writeStocks(stocks: MutableState<List<DataItem>>, value: List<DataItem>) { stocks.value = value }
fun readLoading(isLoading: MutableState<Boolean>) = isLoading.value
fun writeLoading(isLoading: MutableState<Boolean>, value: Boolean) { isLoading.value = value }

fun readLoadingMore(isLoadingMore: MutableState<Boolean>) = isLoadingMore.value
fun writeLoadingMore(isLoadingMore: MutableState<Boolean>, value: Boolean) { isLoadingMore.value = value }
private fun readSearchQuery(searchQuery: MutableState<String>) = searchQuery.value
private fun writeSearchQuery(searchQuery: MutableState<String>, value: String) { searchQuery.value = value }
private fun readSnackMsg(snackMsg: MutableState<String>) = snackMsg.value
fun writeSnackMsg(snackMsg: MutableState<String>, value: String) { snackMsg.value = value }

fun readCurrentPage(currentPage: MutableState<Int>) = currentPage.value
fun writeCurrentPage(currentPage: MutableState<Int>, value: Int) { currentPage.value = value }

fun readIsLastPage(isLastPage: MutableState<Boolean>) = isLastPage.value
fun writeIsLastPage(isLastPage: MutableState<Boolean>, value: Boolean) { isLastPage.value = value }

private fun readReorderItem(reorderItem: MutableState<DataItem?>) = reorderItem.value
fun writeReorderItem(reorderItem: MutableState<DataItem?>, value: DataItem?) { reorderItem.value = value }

private fun readReorderBusy(reorderBusy: MutableState<Boolean>) = reorderBusy.value
fun writeReorderBusy(reorderBusy: MutableState<Boolean>, value: Boolean) { reorderBusy.value = value }

/**
 * Fetches one page of stock for the given search text and hands the result to applyStockResponse.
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
    isFirstLoad: Boolean
) {
    // Page 1 raises the full-screen loading flag and later pages raise the load-more flag; the
    // response and error handlers get both cells so they can clear whichever was set.
    if (page == 1) writeLoading(isLoading, true) else writeLoadingMore(isLoadingMore, true)
    // Each call starts its own coroutine scope on the IO dispatcher, so the network call runs off
    // the main thread.
    CoroutineScope(Dispatchers.IO).launch {
        try {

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
            // The body is built with org.json and then re-parsed, because stockListsApi takes a
            // Gson JsonObject.
            val postData = JsonParser.parseString(jsonBody) as JsonObject

            val res: StockListResponse? = api.stockListsApi(postData)
            println("HTTP CODE = ${res?.code}")
            println("BODY = $res")

            // State cells are only written back on the main dispatcher, never from the IO thread.
            withContext(Dispatchers.Main) {
                applyStockResponse(
                    res, page, isFirstLoad, search,
                    isLoading, isLoadingMore,
                    stocks, isLastPage,currentPage,snackMsg,prefs,api
                )
            }

        } catch (e: Exception) {
            // Any exception from building, sending or parsing the request ends here and is
            // reported on the main dispatcher.
            withContext(Dispatchers.Main) {
                showStockError(e, isLoading, isLoadingMore, snackMsg)
            }
        }
    }
}
