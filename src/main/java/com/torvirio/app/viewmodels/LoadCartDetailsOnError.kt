/*
 * Shows a failed cart load's exception message, or a generic fallback.
 */
package com.torvirio.app.viewmodels

internal fun loadCartDetailsOnError(viewModel: PaymentViewModel, e: Exception) {
    viewModel._errorMessage.value = e.message ?: "Error"
}
