/*
 * Maps the customer API response code onto the customer list or an error message.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.UserDataMode

internal fun PaymentViewModel.updateCustomersFromApi(res: UserDataMode?) {
    when (res?.code) {
        200 -> _customers.value = res.data ?: emptyList()
        201 -> _customers.value = emptyList()
        // Code 202 leaves both the customers and the error untouched.
        202 -> {}
        999 -> _errorMessage.value = "SESSION_EXPIRED"
        else -> _errorMessage.value = res?.message ?: "Failed to load customers"
    }
}
