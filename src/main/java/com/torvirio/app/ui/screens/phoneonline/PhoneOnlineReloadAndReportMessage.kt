/*
 * A callback taking a message. It reloads orders through loadOrders with the screen's shared
 * state, then shows the message in the snackbar as a non-error. No page number is passed, so
 * loadOrders' default applies, unlike the explicit page 1 in the first-page reload.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

internal class PhoneOnlineReloadAndReportMessage(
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
    private val currentPage: MutableState<Int>,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(msg: String) {
        loadOrders(scope, isLoading, errorMsg, prefs, selectedTab, searchQuery, api, orders, grandTotal, totalActiveOrders, isLastPage, currentPage)
        snackMsg.value = msg
        // Setting false marks the message as informational, the counterpart of the error reporter,
        // which sets it to true.
        snackIsError.value = false
    }
}
