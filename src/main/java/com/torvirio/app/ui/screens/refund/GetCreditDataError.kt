/*
 * Stops loading and shows the exception's message, or a fixed card-reading fallback, as an error
 * snackbar.
 */
package com.torvirio.app.ui.screens.refund

import androidx.compose.runtime.MutableState

internal fun handleGetCreditDataError(
    e: Exception,
    isLoading: MutableState<Boolean>,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>
) {
    isLoading.value = false
    snackMsg.value = e.message ?: "Error reading card"
    snackIsError.value = true
}
