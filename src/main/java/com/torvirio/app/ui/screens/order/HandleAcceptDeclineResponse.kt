/*
 * Turns the result of an accept or decline call into UI state: code 200 sets a success snackbar
 * and reloads the orders under the current filter, 999 triggers logout, and any other code, or a
 * null result, sets an error snackbar.
 */
package com.torvirio.app.ui.screens.order

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.model.misc.OrderAcceptDeclineResponse
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.utils.SessionManager

/**
 * Handles the result of an accept/decline API call.
 *
 *   - 200  → show success snackbar, refresh orders
 *   - 999  → trigger session logout
 *   - else → show error snackbar
 */
fun handleAcceptDeclineResponse(
    res          : OrderAcceptDeclineResponse?,
    action       : String,
    snackMsg     : MutableState<String>,
    snackIsError : MutableState<Boolean>,
    isLoading    : MutableState<Boolean>,
    prefs        : AppPreferences,
    api          : ApiService,
    selectedFilter: MutableState<String>,
    orders       : MutableState<List<MobileOrderItem>>
) {
    when (res?.code) {
        200  -> {
            // The !! holds because a null res has a null code and falls through to else; with no
            // message, action "accepted" gives "Order accepted".
            setSnackMessage(snackMsg, res!!.message ?: "Order $action")
            setSnackIsError(snackIsError, false)
            loadOrders(isLoading, prefs, api, selectedFilter, orders, snackMsg, snackIsError)
        }
        999  -> SessionManager.triggerLogout()
        else -> {
            setSnackMessage(snackMsg, res?.message ?: "Failed")
            setSnackIsError(snackIsError, true)
        }
    }
}
