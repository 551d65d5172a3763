/*
 * Runs the decline path for one order as a no-argument callback: it closes the accept dialog, then
 * passes the shared screen state and the order's id to acceptDeclineOrder with the action
 * "decline".
 */
package com.torvirio.app.ui.screens.order

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences

internal class DeclineOrderAction(
    private val order: MobileOrderItem,
    private val showAcceptDialog: MutableState<MobileOrderItem?>,
    private val prefs: AppPreferences,
    private val api: ApiService,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val selectedFilter: MutableState<String>,
    private val orders: MutableState<List<MobileOrderItem>>
) : () -> Unit {
    override fun invoke() {
        // Cleared first; acceptDeclineOrder is not given this state, so the dialog stays closed. A
        // null orderId is still sent, as an empty string.
        showAcceptDialog.value = null
        acceptDeclineOrder(
            prefs, api,
            snackMsg, snackIsError, isLoading,
            selectedFilter, orders,
            order.orderId ?: "", "decline"
        )
    }
}
