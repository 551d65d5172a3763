/*
 * Applies a till users result to view-model state, storing the user list or the error message.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.misc.TillUserListModel
import com.torvirio.app.repositories.ApiResult

internal fun TillManagementViewModel.handleTillUsersResult(result: ApiResult<TillUserListModel>) {
    _isLoading.value = false
    // Any other result kind only clears the loading flag.
    when (result) {
        is ApiResult.Success -> _tillUsers.value = result.data
        is ApiResult.Error -> _errorMessage.value = result.message
        else -> {}
    }
}
