/*
 * Clears the loading flag and shows the order request's exception message.
 */
package com.torvirio.app.viewmodels

internal fun placeOrderOnFailure(viewModel: PaymentViewModel, e: Exception) {
    viewModel._isLoading.value = false
    viewModel._errorMessage.value = e.message ?: "Network error"
}
