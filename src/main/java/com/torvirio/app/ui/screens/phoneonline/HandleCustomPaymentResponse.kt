/*
 * Applies a payment-options response to shared UI state. The loading flag is cleared first, and
 * then only a non-200 code triggers a logout or an error snack.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.cart.NewCustomPaymentResponse
import com.torvirio.app.utils.SessionManager

fun handleCustomPaymentResponse(
    response: NewCustomPaymentResponse?,
    isLoading: MutableState<Boolean>,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>
) {
    isLoading.value = false

    // A null response also counts as a failure here, because null != 200, and with no message it
    // falls back to the default text.
    if (response?.code != 200) {

        // 999 ends the session
        if(response?.code == 999) {
            SessionManager.triggerLogout()
        }else {
            val msg = response?.message ?: "Failed to load payment options"
            snackMsg.value = msg
            snackIsError.value = true
        }
    }
}
