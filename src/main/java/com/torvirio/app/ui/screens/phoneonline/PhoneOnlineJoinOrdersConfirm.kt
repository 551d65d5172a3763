/*
 * A no-argument callback for confirming a join. It lowers showJoinOrderConfirm, then hands the
 * scope, preferences, API service and every captured state holder to joinOrders, which does the
 * actual work. The class only keeps references, so whatever joinOrders writes lands directly in
 * the screen's shared MutableState objects.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

internal class PhoneOnlineJoinOrdersConfirm(
    private val showJoinOrderConfirm: MutableState<Boolean>,
    private val filterType: MutableState<String>,
    private val deliveryFilter: MutableState<String?>,
    private val scope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val errorMsg: MutableState<String>,
    private val prefs: AppPreferences,
    private val selectedTab: MutableState<String>,
    private val searchQuery: MutableState<String>,
    private val selectedOrders: MutableState<List<MobileOrderItem>>,
    private val selectedOrderId: MutableState<String?>,
    private val api: ApiService,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
    private val orders: MutableState<List<MobileOrderItem>>,
    private val grandTotal: MutableState<String>,
    private val totalActiveOrders: MutableState<String>,
    private val isLastPage: MutableState<Boolean>,
    private val currentPage: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // The flag is cleared before joinOrders is called, so the confirmation closes no matter
        // how the join turns out.
        showJoinOrderConfirm.value = false
        // The filterType and deliveryFilter values are read at tap time, so later filter changes
        // do not affect this call. deliveryFilter may be null.
        joinOrders(
            scope, isLoading, errorMsg, prefs, selectedTab, searchQuery, selectedOrders,
            selectedOrderId, api, snackMsg, snackIsError, orders, grandTotal,
            totalActiveOrders, isLastPage, currentPage,
            filterType = filterType.value, deliveryFilter = deliveryFilter.value
        )
    }
}
