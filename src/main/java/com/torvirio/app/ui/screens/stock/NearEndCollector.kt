/*
 * Reacts to a stream of near-end flags by asking for the next page of stock. Each value passes
 * through a chain of guards over the shared loading, loading-more, last-page and list states. If
 * every guard allows it, loadStock receives those same states, the trimmed search query and the
 * page after the current one.
 */
package com.torvirio.app.ui.screens.stock

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.DataItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.flow.FlowCollector

internal class NearEndCollector(private val isLoadingState: MutableState<Boolean>, private val isLoadingMoreState: MutableState<Boolean>, private val isLastPageState: MutableState<Boolean>, private val stocksState: MutableState<List<DataItem>>, private val searchQueryState: MutableState<String>, private val currentPageState: MutableState<Int>, private val prefs: AppPreferences, private val api: ApiService, private val snackMsgState: MutableState<String>) : FlowCollector<Boolean> {
    public override suspend fun emit(nearEnd: Boolean) {
        // A false value, either loading flag being set, a reached last page or an empty list each
        // skip the request, so this path only continues paging after a first page is shown.
        if (nearEnd && !readLoading(isLoadingState) && !readLoadingMore(isLoadingMoreState) && !readIsLastPage(isLastPageState) && readStocks(stocksState).isNotEmpty()) {
            // With current page 3 and query " shoes ", this requests page 4 with "shoes".
            loadStock(isLoadingState, isLoadingMoreState, prefs, api, stocksState, isLastPageState, currentPageState, snackMsgState, readSearchQuery(searchQueryState).trim(), readCurrentPage(currentPageState) + 1)
        }
    }
}
