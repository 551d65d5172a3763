/*
 * A flow collector that receives last-visible-item indexes and requests the next page when
 * scrolling nears the grid's end. Each emission reads the current item count from gridState. It
 * checks isLoading and isLastPage, so no request starts while a load is running or after the last
 * page.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class PhoneOnlineLoadMoreOnScroll(
    private val gridState: LazyGridState,
    private val isLoading: MutableState<Boolean>,
    private val isLastPage: MutableState<Boolean>,
    private val currentPage: MutableState<Int>,
    private val scope: CoroutineScope,
    private val errorMsg: MutableState<String>,
    private val prefs: AppPreferences,
    private val selectedTab: MutableState<String>,
    private val searchQuery: MutableState<String>,
    private val api: ApiService,
    private val orders: MutableState<List<MobileOrderItem>>,
    private val grandTotal: MutableState<String>,
    private val totalActiveOrders: MutableState<String>
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        val lastVisibleIndex = value
        // The item count is read fresh on each emission because it changes as pages are added.
        // Example: with 20 items, index 18 triggers (18 >= 18) but 17 does not. A null index never
        // triggers.
        val totalItems = gridState.layoutInfo.totalItemsCount
        // Fetch and append the next page once the last visible item is within two of the end
        if (lastVisibleIndex != null && lastVisibleIndex >= totalItems - 2) {
            if (!isLoading.value && !isLastPage.value) {
                // Requests the page after currentPage.value, for example 3 after page 2, with a
                // true flag that the reload callbacks do not pass.
                loadOrders(scope, isLoading, errorMsg, prefs, selectedTab, searchQuery, api, orders, grandTotal, totalActiveOrders, isLastPage, currentPage, currentPage.value + 1, true)
            }
        }
    }
}
