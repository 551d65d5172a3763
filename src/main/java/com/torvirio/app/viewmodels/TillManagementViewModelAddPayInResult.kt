/*
 * Maps a pay-in ApiResult onto view-model state, clearing loading for every outcome before setting
 * a success or error message.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.basic.BasicResponse
import com.torvirio.app.repositories.ApiResult

internal fun TillManagementViewModel.handlePayInResult(result: ApiResult<BasicResponse>, onSuccess: () -> Unit) {
    _isLoading.value = false
    when (result) {
        is ApiResult.Success -> {
            // A null server message falls back to fixed text, and the callback runs only after it
            // is set.
            _successMessage.value = result.data.message ?: "Pay-in recorded"
            onSuccess()
        }
        is ApiResult.Error -> {
            _errorMessage.value = result.message
        }
        else -> {}
    }
}
