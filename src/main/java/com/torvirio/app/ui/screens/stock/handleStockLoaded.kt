/*
 * Applies one page of a stock list reply to the screen state. Both loading flags are cleared
 * first. Then the response code picks the branch: 200 stores rows and the page number, 201 means
 * no rows, 999 logs out, and anything else, including a null reply, stops paging.
 */
package com.torvirio.app.ui.screens.stock

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.DataItem
import com.torvirio.app.data.model.misc.StockListResponse
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.utils.SessionManager

internal fun handleStockLoaded(
    res: StockListResponse?,
    page: Int,
    isFirstLoad: Boolean,
    search: String,
    isLoading: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    stocks: MutableState<List<DataItem>>,
    isLastPage: MutableState<Boolean>,
    currentPage: MutableState<Int>,
    snackMsg: MutableState<String>,
    prefs: AppPreferences,
    api: ApiService,
) {
    writeLoading(isLoading, false); writeLoadingMore(isLoadingMore, false)
    when (res?.code) {
        200 -> {
            val newData = res.data ?: emptyList()
            // Page 1 replaces the list and later pages append, so 20 loaded rows plus a 20-row
            // page 2 give 40.
            writeStocks(stocks, if (page == 1) newData else readStocks(stocks) + newData)
            // An empty page is taken as the end of the list.
            writeIsLastPage(isLastPage, newData.isEmpty())
            writeCurrentPage(currentPage, page)
            // Prefetch pages 2 and 3 after a non-empty first page, one after the other so that rows
            // append in page order.
            if (isFirstLoad && page < 3 && newData.isNotEmpty()) {
                loadStock(isLoading, isLoadingMore, prefs, api, stocks, isLastPage, currentPage, snackMsg, search, page + 1, true)
            }
        }
        201 -> {
            // Only a page 1 reply empties the list; rows from earlier pages stay when a later page
            // has none.
            if (page == 1) writeStocks(stocks, emptyList())
            writeIsLastPage(isLastPage, true)
            writeSnackMsg(snackMsg, res.message ?: "No data found")
        }
        999 -> {
            SessionManager.triggerLogout()
            writeSnackMsg(snackMsg, "Session expired. Please log in again.")
        }
        else -> { writeIsLastPage(isLastPage, true); writeSnackMsg(snackMsg, res?.message ?: "Something went wrong") }
    }
}
