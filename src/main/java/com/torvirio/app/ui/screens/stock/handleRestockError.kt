/*
 * Clears the restock busy flag and shows the exception message, or a fallback, in the snackbar.
 */
package com.torvirio.app.ui.screens.stock

import androidx.compose.runtime.MutableState

internal fun handleRestockError(e: Exception, reorderBusy: MutableState<Boolean>, snackMsg: MutableState<String>) {
    writeReorderBusy(reorderBusy, false)
    writeSnackMsg(snackMsg, e.message ?: "Network error")
}
