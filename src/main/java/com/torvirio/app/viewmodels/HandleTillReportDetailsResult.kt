/*
 * Applies a till report details result to view-model state, storing the details or the error
 * message.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.misc.TillReportDetails
import com.torvirio.app.repositories.ApiResult

internal fun TillManagementViewModel.handleTillReportDetailsResult(
    result: ApiResult<TillReportDetails>
) {
    // Cleared first, so loading ends whatever the outcome.
    _isLoading.value = false
    when (result) {
        is ApiResult.Success -> _tillReportDetails.value = result.data
        is ApiResult.Error -> _errorMessage.value = result.message
        else -> {}
    }
}
