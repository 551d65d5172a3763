/*
 * Shows a failed void request's exception message, or a fixed text when the message is null.
 */
package com.torvirio.app.viewmodels

internal fun MenuViewModel.voidOrderFailure(e: Exception) {
    _errorMessage.value = e.message ?: "Error"
}
