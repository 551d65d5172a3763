/*
 * Maps a cash-drop ApiResult onto view-model state, setting a success or error message once
 * loading is cleared.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.basic.BasicResponse
import com.torvirio.app.repositories.ApiResult

internal fun TillManagementViewModel.handleCashDropResult(result: ApiResult<BasicResponse>, onSuccess: () -> Unit) {
    // Cleared before the branch so that no outcome, including unmatched result kinds, leaves
    // loading set.
    _isLoading.value = false
    when (result) {
        is ApiResult.Success -> {
            _successMessage.value = result.data.message ?: "Cash drop recorded"
            onSuccess()
        }
        is ApiResult.Error -> {
            _errorMessage.value = result.message
        }
        else -> {}
    }
}
