/*
 * Applies a payment-options response to the refund screen's Compose state. Loading stops first in
 * every branch. Code 200 fills the options and flags, code 999 calls SessionManager.triggerLogout,
 * and anything else empties the list and shows an error snackbar.
 */
package com.torvirio.app.ui.screens.refund

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.cart.NewCustomPaymentResponse
import com.torvirio.app.utils.SessionManager

internal fun handleFetchPaymentOptionsResponse(
    response: NewCustomPaymentResponse?,
    isLoading: MutableState<Boolean>,
    paymentOptions: MutableState<List<com.torvirio.app.data.model.cart.CustomPaymentList>>,
    isRfidEnabled: MutableState<String>,
    isNfcEnabled: MutableState<String>,
    selectedPaymentType: MutableState<com.torvirio.app.data.model.cart.CustomPaymentList?>,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>
) {
    isLoading.value = false
    if (response != null && response.code == 200) {
        paymentOptions.value = response.customPaymentList ?: emptyList()
        // A missing flag falls back to "N".
        isRfidEnabled.value = response.isRfid ?: "N"
        isNfcEnabled.value = response.isNfc ?: "N"
        // Any earlier selection is dropped, so the user picks again from the new list.
        selectedPaymentType.value = null
    } else if (response?.code == 999) {
        SessionManager.triggerLogout()
    } else {
        paymentOptions.value = emptyList()
        snackMsg.value = response?.message ?: "Failed to load payment options"
        snackIsError.value = true
    }
}
