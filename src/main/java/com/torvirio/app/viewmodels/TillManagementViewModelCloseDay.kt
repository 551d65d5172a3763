package com.torvirio.app.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TillManagementViewModel.closeDay(onSuccess: () -> Unit) {
    val params = baseParams()

    // Runs on the caller's dispatcher; the check handler launches this on IO.
    val closeResult = repository.empCloseDay(params)

    // UI state is updated on the main thread
    withContext(Dispatchers.Main) {
        handleCloseDayResult(closeResult, onSuccess)
    }
}
