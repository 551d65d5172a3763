/*
 * Sends a restock order for one product in the background and passes the result to Compose state
 * on the main thread. All the state holders go through unchanged to handleRestockResult, and
 * exceptions go to handleRestockError.
 */
package com.torvirio.app.ui.screens.stock

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.basic.BasicResponse
import com.torvirio.app.data.model.misc.DataItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal fun restock(
    reorderBusy: MutableState<Boolean>,
    prefs: AppPreferences,
    api: ApiService,
    snackMsg: MutableState<String>,
    reorderItem: MutableState<DataItem?>,
    isLastPage: MutableState<Boolean>,
    searchQuery: MutableState<String>,
    isLoading: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    stocks: MutableState<List<DataItem>>,
    currentPage: MutableState<Int>,
    productId: String,
    qty: String
) {
    // Set before launching, on the caller's thread; this function never clears it itself.
    reorderBusy.value = true
    // A new scope is created for each call, and the blocking execute() runs on the IO pool.
    CoroutineScope(Dispatchers.IO).launch {
        try {
            val json = JSONObject().apply {
                put("user_id", prefs.userid)
                put("user_device_id", prefs.deviceID)
                put("user_type", prefs.usertype)
                put("access_token", prefs.token)
                put("Product_id", productId)
                put("branch_id", prefs.branchid)
                put("restaurant_id", prefs.restaurentid)
                put("Product_order_qty", qty)
                put("timezone", prefs.timeZoneId)
            }.toString()
            // The payload is built with org.json, then re-parsed into the Gson JsonObject that
            // restockApi takes.
            val body = JsonParser.parseString(json) as JsonObject
            // A null call or empty body yields a null res, which is still passed on rather than
            // treated as an error.
            val res: BasicResponse? = api.restockApi(body)?.execute()?.body()
            withContext(Dispatchers.Main) {
                handleRestockResult(res, reorderBusy, snackMsg, reorderItem, isLastPage, searchQuery, isLoading,
                    isLoadingMore, prefs, api, stocks, currentPage)
            }
        } catch (e: Exception) {
            // Covers building, sending and reading the response alike.
            withContext(Dispatchers.Main) { handleRestockError(e, reorderBusy, snackMsg) }
        }
    }
}
