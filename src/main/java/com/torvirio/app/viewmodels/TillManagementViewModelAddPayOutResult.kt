/*
 * Maps a pay-out ApiResult onto view-model state, clearing loading for every outcome before
 * setting a success or error message.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.basic.BasicResponse
import com.torvirio.app.repositories.ApiResult

internal fun TillManagementViewModel.handlePayOutResult(result: ApiResult<BasicResponse>, onSuccess: () -> Unit) {
    _isLoading.value = false
    when (result) {
        is ApiResult.Success -> {
            _successMessage.value = result.data.message ?: "Pay-out recorded"
            // The callback runs only on success, after the message has been posted.
            onSuccess()
        }
        is ApiResult.Error -> {
            _errorMessage.value = result.message
        }
        else -> {}
    }
}
