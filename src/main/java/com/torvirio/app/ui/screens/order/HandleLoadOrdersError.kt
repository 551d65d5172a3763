/*
 * Ends the loading state after a failed order load and shows the exception message, or "Network
 * error" when it has none, as an error snackbar.
 */
package com.torvirio.app.ui.screens.order

import androidx.compose.runtime.MutableState

/**
 * Handles exceptions thrown during the network call.
 */
fun handleLoadOrdersError(e: Exception, isLoading: MutableState<Boolean>, snackMsg: MutableState<String>, snackIsError: MutableState<Boolean>) {
    setLoadingState(isLoading, false)
    setSnackMessage(snackMsg, e.message ?: "Network error")
    setSnackIsError(snackIsError, true)
}
