package com.torvirio.app.ui.screens.refund

import androidx.compose.runtime.MutableState

/**
 * Handles errors that occur during the payment API call.
 * Updates UI with error information.
 */
internal class PaymentErrorHandler(
    private val e: Exception,
    private val isLoading: MutableState<Boolean>,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>
) {

    fun handle() {
        isLoading.value = false
        // An exception with no message still shows an error snackbar, using the generic text.
        snackMsg.value = e.message ?: "Error processing payment"
        snackIsError.value = true
    }
}
