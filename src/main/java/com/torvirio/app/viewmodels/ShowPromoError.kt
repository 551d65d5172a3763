/*
 * Puts the exception message, or a generic fallback, into _errorMessage.
 */
package com.torvirio.app.viewmodels

internal fun PaymentViewModel.showPromoError(e: Exception) {
    _errorMessage.value = e.message ?: "Error"
}
