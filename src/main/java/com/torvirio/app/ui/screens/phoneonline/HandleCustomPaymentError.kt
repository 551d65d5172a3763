/*
 * Turns a failed payment-options load into UI state: it clears the loading flag and shows the
 * exception's message as an error snack.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState

fun handleCustomPaymentError(
    e: Exception,
    isLoading: MutableState<Boolean>,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>
) {
    isLoading.value = false
    snackMsg.value = e.message ?: "Error loading payment options"
    snackIsError.value = true
}
