package com.torvirio.app.ui.screens.order

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.model.misc.NewMobileOrdersResponse
import com.torvirio.app.utils.SessionManager
import retrofit2.Response

/**
 * Parses the API response and updates orders/snackbar state.
 *
 *   - HTTP success with code 200 → sets order list
 *   - Code 999                   → triggers session logout
 *   - Other errors               → shows snackbar
 */
fun handleLoadOrdersResponse(
    res          : Response<NewMobileOrdersResponse?>,
    isLoading    : MutableState<Boolean>,
    orders       : MutableState<List<MobileOrderItem>>,
    snackMsg     : MutableState<String>,
    snackIsError : MutableState<Boolean>
) {
    setLoadingState(isLoading, false)
    val body = res.body()
    if (res.isSuccessful && body?.code == 200) {
        setOrders(orders, body?.data ?: emptyList())
    } else {
        when (body?.code) {
            999  -> SessionManager.triggerLogout()
            else -> {
                setSnackMessage(snackMsg, body?.message ?: "Failed to load orders")
                setSnackIsError(snackIsError, true)
            }
        }
    }
}
