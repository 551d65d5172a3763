package com.torvirio.app.ui.screens.order

import androidx.compose.runtime.MutableState

/** Sets the screen's snackbar text. */
fun setSnackMessage(snackMsg: MutableState<String>, message: String) {
    snackMsg.value = message
}

/** Sets whether the snackbar shows its text as an error. */
fun setSnackIsError(snackIsError: MutableState<Boolean>, isError: Boolean) {
    snackIsError.value = isError
}
