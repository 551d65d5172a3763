/*
 * Records a failed payment-options fetch in the refund screen's Compose state as an error
 * snackbar.
 */
package com.torvirio.app.ui.screens.refund

import androidx.compose.runtime.MutableState

internal fun handleFetchPaymentOptionsError(
    e: Exception,
    isLoading: MutableState<Boolean>,
    paymentOptions: MutableState<List<com.torvirio.app.data.model.cart.CustomPaymentList>>,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>
) {
    isLoading.value = false
    // Emptying the list keeps options from an earlier fetch from staying on screen.
    paymentOptions.value = emptyList()
    snackMsg.value = e.message ?: "Error loading payment options"
    snackIsError.value = true
}
