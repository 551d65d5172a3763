/*
 * Maps the add-till ApiResult onto view-model state; loading is cleared for every outcome, then a
 * success or error message is set.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.misc.AddTillDataResponse
import com.torvirio.app.repositories.ApiResult

internal fun TillManagementViewModel.handleAddTillDataResult(
    result: ApiResult<AddTillDataResponse>,
    onSuccess: () -> Unit
) {
    _isLoading.value = false
    when (result) {
        is ApiResult.Success -> {
            // A null server message falls back to fixed text.
            _successMessage.value = result.data.message ?: "Till added"
            onSuccess()
        }
        is ApiResult.Error -> _errorMessage.value = result.message
        else -> {}
    }
}
