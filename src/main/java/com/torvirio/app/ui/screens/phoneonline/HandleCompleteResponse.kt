/*
 * Reacts to the result of completing an order. On code 200 it clears the stored order number,
 * hides the detail view and reloads the order list with the given paging and filter state. Code
 * 999 sets a session-expired error message, and every other code leaves state untouched.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.basic.BasicResponse
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

internal suspend fun handleCompleteResponse(
    response: BasicResponse?,
    prefs: AppPreferences,
    showOrderDetail: MutableState<Boolean>,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    errorMsg: MutableState<String>,
    selectedTab: MutableState<String>,
    searchQuery: MutableState<String>,
    api: ApiService,
    orders: MutableState<List<MobileOrderItem>>,
    grandTotal: MutableState<String>,
    totalActiveOrders: MutableState<String>,
    isLastPage: MutableState<Boolean>,
    currentPage: MutableState<Int>
) {

    // A null response, like any code not listed, matches no branch and does nothing.
    when (response?.code) {

        200 -> {
            prefs.orderNumber = ""
            setShowOrderDetail(showOrderDetail, false)

            // Reload orders
            loadOrders(
                scope, isLoading, errorMsg,
                prefs, selectedTab, searchQuery,
                api, orders, grandTotal,
                totalActiveOrders, isLastPage, currentPage
            )
        }

        201, 202 -> {
            // No action for these codes
        }

        // Only the message is set here; the detail view stays open and no reload happens.
        999 -> {
            setErrorMsg(errorMsg, "Session expired")
        }
    }
}
