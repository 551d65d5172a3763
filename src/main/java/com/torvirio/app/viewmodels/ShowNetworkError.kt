/*
 * Copies the exception message into _errorMessage, or uses a default text if null.
 */
package com.torvirio.app.viewmodels

internal fun PaymentViewModel.showNetworkError(e: Exception) {
    _errorMessage.value = e.message ?: "Network error"
}
