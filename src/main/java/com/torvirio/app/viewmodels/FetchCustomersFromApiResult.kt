/*
 * Maps the customer-list reply onto MenuViewModel state: its code decides whether the list is
 * replaced, emptied or kept, or whether an error message is set.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.UserDataMode

/** The pos_UserDetils reply (fetchCustomersFromApi): the list on 200, cleared on 201, kept on 202. */
internal fun MenuViewModel.fetchCustomersFromApiSuccess(res: UserDataMode?) {
    when (res?.code) {
        200 -> _customers.value = res.data ?: emptyList()
        201 -> _customers.value = emptyList()
        202 -> {}
        // A null reply has no code, so it lands in else.
        999 -> _errorMessage.value = "SESSION_EXPIRED"
        else -> _errorMessage.value = res?.message ?: "Failed to load customers"
    }
}

internal fun MenuViewModel.fetchCustomersFromApiFailure(e: Exception) {
    _errorMessage.value = e.message ?: "Network error"
}
