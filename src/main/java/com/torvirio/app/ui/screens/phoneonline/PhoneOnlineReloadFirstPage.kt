/*
 * A no-argument callback that reloads the order list by calling loadOrders with the shared state
 * holders and an explicit page 1. The scroll collector differs: it passes currentPage.value + 1
 * plus a true flag, while this callback restarts from the first page.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

internal class PhoneOnlineReloadFirstPage(
    private val scope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val errorMsg: MutableState<String>,
    private val prefs: AppPreferences,
    private val selectedTab: MutableState<String>,
    private val searchQuery: MutableState<String>,
    private val api: ApiService,
    private val orders: MutableState<List<MobileOrderItem>>,
    private val grandTotal: MutableState<String>,
    private val totalActiveOrders: MutableState<String>,
    private val isLastPage: MutableState<Boolean>,
    private val currentPage: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        loadOrders(scope, isLoading, errorMsg, prefs, selectedTab, searchQuery, api, orders, grandTotal, totalActiveOrders, isLastPage, currentPage, 1)
    }
}
