/*
 * Ends a failed menu load: clears the loading flag, then shows the exception message or a default
 * text.
 */
package com.torvirio.app.viewmodels

internal fun MenuViewModel.loadMenuItemsFailure(e: Exception) {
    _isLoading.value = false
    _errorMessage.value = e.message ?: "Error loading menu"
}
