/*
 * Applies a till-close result to view-model state: loading ends, then a success or error message
 * is published.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.misc.TillCloseResponse
import com.torvirio.app.repositories.ApiResult

internal fun TillManagementViewModel.handleCloseTillResult(
    result: ApiResult<TillCloseResponse>,
    onSuccess: () -> Unit
) {
    _isLoading.value = false
    when (result) {
        is ApiResult.Success -> {
            // A null message in the response falls back to fixed text.
            val message = result.data.message ?: "Till closed"
            _successMessage.value = message
            // The callback runs only on success, after the message is set.
            onSuccess()
        }
        is ApiResult.Error -> _errorMessage.value = result.message
        else -> {}
    }
}
