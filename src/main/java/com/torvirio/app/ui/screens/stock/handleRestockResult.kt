/*
 * Applies a restock reply to the stock screen state. The busy flag is cleared first on every path,
 * then the response code decides between success, session expiry and an error message; a null
 * reply falls to the error branch.
 */
package com.torvirio.app.ui.screens.stock

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.basic.BasicResponse
import com.torvirio.app.data.model.misc.DataItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.utils.SessionManager

internal fun handleRestockResult(
    res: BasicResponse?,
    reorderBusy: MutableState<Boolean>,
    snackMsg: MutableState<String>,
    reorderItem: MutableState<DataItem?>,
    isLastPage: MutableState<Boolean>,
    searchQuery: MutableState<String>,
    isLoading: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    prefs: AppPreferences,
    api: ApiService,
    stocks: MutableState<List<DataItem>>,
    currentPage: MutableState<Int>,
) {
    writeReorderBusy(reorderBusy, false)
    when (res?.code) {
        200 -> {
            writeSnackMsg(snackMsg, res.message ?: "Restocked")
            writeReorderItem(reorderItem, null)
            writeIsLastPage(isLastPage, false)
            // Reopens paging and drops the selected item, then reloads from page 1 with the
            // trimmed search text so the list reflects the restock.
            loadStock(isLoading, isLoadingMore, prefs, api, stocks, isLastPage, currentPage, snackMsg, readSearchQuery(searchQuery).trim(), 1, true)
        }
        999 -> {
            // Code 999 means the session is no longer valid, so the user is logged out.
            SessionManager.triggerLogout()
            writeSnackMsg(snackMsg, "Session expired. Please log in again.")
        }
        else -> writeSnackMsg(snackMsg, res?.message ?: "Something went wrong")
    }
}
