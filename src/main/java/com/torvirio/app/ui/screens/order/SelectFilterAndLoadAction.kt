/*
 * Switches the order list to another filter: it stores the filter in the shared selectedFilter
 * state, then calls loadOrders with that state and the other shared handles for loading, orders
 * and snackbar output.
 */
package com.torvirio.app.ui.screens.order

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences

internal class SelectFilterAndLoadAction(
    private val filter: String,
    private val selectedFilter: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val prefs: AppPreferences,
    private val api: ApiService,
    private val orders: MutableState<List<MobileOrderItem>>,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Set before loadOrders so that the state it is handed already holds the new filter.
        selectedFilter.value = filter
        loadOrders(isLoading, prefs, api, selectedFilter, orders, snackMsg, snackIsError)
    }
}
