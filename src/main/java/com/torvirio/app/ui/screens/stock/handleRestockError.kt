package com.torvirio.app.ui.screens.stock

import androidx.compose.runtime.MutableState

private fun handleRestockError(e: Exception, reorderBusy: MutableState<Boolean>, snackMsg: MutableState<String>) {
    // This is cleared even when the request throws, ending the busy state.
    reorderBusy.setReorderBusy(false)
    snackMsg.setSnackMsg(e.message ?: "Network error")
}
