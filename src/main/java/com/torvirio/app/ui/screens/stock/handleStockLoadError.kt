/*
 * Clears both loading flags after a stock list request throws, then shows the exception message or
 * a fallback.
 */
package com.torvirio.app.ui.screens.stock

import androidx.compose.runtime.MutableState

internal fun handleStockLoadError(
    e: Exception,
    isLoading: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    snackMsg: MutableState<String>,
) {
    writeLoading(isLoading, false); writeLoadingMore(isLoadingMore, false)
    writeSnackMsg(snackMsg, e.message ?: "Error")
}
