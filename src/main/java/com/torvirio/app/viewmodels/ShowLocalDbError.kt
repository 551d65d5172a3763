/*
 * Sets _errorMessage to the exception's message, or a fallback text when null.
 */
package com.torvirio.app.viewmodels

internal fun PaymentViewModel.showLocalDbError(e: Exception) {
    _errorMessage.value = e.message ?: "Error loading customers"
}
