/*
 * Acts on the close-day check: success starts the close request, while any other outcome ends
 * loading here because no close call follows.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.misc.checkCloseDayModel
import com.torvirio.app.repositories.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun TillManagementViewModel.handleCheckResult(checkResult: ApiResult<checkCloseDayModel>, onSuccess: () -> Unit) {
    when (checkResult) {
        is ApiResult.Success -> {
            // Loading stays set on success; closeDay runs on the IO dispatcher, and its result
            // handler clears it.
            CoroutineScope(Dispatchers.IO).launch {
                closeDay(onSuccess)
            }
        }
        is ApiResult.Error -> {
            _isLoading.value = false
            _errorMessage.value = checkResult.message

        }
        else -> {
            _isLoading.value = false
        }
    }
}
