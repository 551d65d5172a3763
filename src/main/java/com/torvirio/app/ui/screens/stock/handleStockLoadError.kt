package com.torvirio.app.ui.screens.stock

import androidx.compose.runtime.MutableState

private fun handleStockLoadError(
    e: Exception,
    isLoading: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    snackMsg: MutableState<String>,
) {
    // Both flags are cleared so a failed load never stays loading.
    isLoading.setLoading(false); isLoadingMore.setLoadingMore(false)
    snackMsg.setSnackMsg(e.message ?: "Error")
}
