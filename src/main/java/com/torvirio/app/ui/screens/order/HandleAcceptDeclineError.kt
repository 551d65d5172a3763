package com.torvirio.app.ui.screens.order

import androidx.compose.runtime.MutableState

/**
 * Handles exceptions thrown during the accept/decline network call.
 */
fun handleAcceptDeclineError(e: Exception, snackMsg: MutableState<String>, snackIsError: MutableState<Boolean>) {
    setSnackMessage(snackMsg, e.message ?: "Error")
    setSnackIsError(snackIsError, true)
}
