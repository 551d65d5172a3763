/*
 * Handles the close-day result on the main thread, clearing the loading flag left set through the
 * check, then posting a message.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.basic.BasicResponse
import com.torvirio.app.repositories.ApiResult

internal fun TillManagementViewModel.handleCloseDayResult(closeResult: ApiResult<BasicResponse>, onSuccess: () -> Unit) {
    _isLoading.value = false
    when (closeResult) {
        is ApiResult.Success -> {
            // A null server message falls back to fixed text before the callback runs.
            _successMessage.value = closeResult.data.message ?: "Day closed"
            onSuccess()
        }
        is ApiResult.Error -> {
            _errorMessage.value = closeResult.message
        }
        else -> {}
    }
}
