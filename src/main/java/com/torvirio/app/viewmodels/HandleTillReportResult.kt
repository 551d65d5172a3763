/*
 * Applies a till reports result to view-model state, storing the reports or the error message.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.misc.TillReports
import com.torvirio.app.repositories.ApiResult

internal fun TillManagementViewModel.handleTillReportResult(result: ApiResult<TillReports>) {
    _isLoading.value = false
    // Any other result kind only clears the loading flag.
    when (result) {
        is ApiResult.Success -> _tillReport.value = result.data
        is ApiResult.Error -> _errorMessage.value = result.message
        else -> {}
    }
}
