package com.torvirio.app.ui.screens.stock

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.DataItem
import com.torvirio.app.data.model.misc.StockListResponse
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.utils.SessionManager

private fun handleStockLoaded(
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
    // Both flags are cleared before branching, so any outcome, including a null response, ends the
    // loading state.
    isLoading.setLoading(false); isLoadingMore.setLoadingMore(false)
    when (res?.code) {
        200 -> {
            val newData = res.data ?: emptyList()
            // Page 1 replaces the list and later pages append, e.g. 20 rows then 20 more gives 40.
            stocks.setStocks(if (page == 1) newData else stocks.getStocks() + newData)
            // An empty page marks the end of the list.
            isLastPage.setLastPage(newData.isEmpty())
            currentPage.setCurrentPage(page)
            // Prefetch pages 2 and 3 after a non-empty first page.
            if (isFirstLoad && page == 1 && newData.isNotEmpty()) {
                loadStock(isLoading, isLoadingMore, prefs, api, stocks, isLastPage, currentPage, snackMsg, search, 2)
                loadStock(isLoading, isLoadingMore, prefs, api, stocks, isLastPage, currentPage, snackMsg, search, 3)
            }
        }
        201 -> {
            // Only a page 1 result clears the list, and rows from earlier pages stay.
            if (page == 1) stocks.setStocks(emptyList())
            isLastPage.setLastPage(true)
            snackMsg.setSnackMsg(res.message ?: "No data found")
        }
        999 -> {
            SessionManager.triggerLogout()
            snackMsg.setSnackMsg("Session expired. Please log in again.")
        }
        else -> { isLastPage.setLastPage(true); snackMsg.setSnackMsg(res?.message ?: "Something went wrong") }
    }
}
