/*
 * Reports a menu-list failure, using "Network error" when the exception has no message.
 */
package com.torvirio.app.viewmodels

internal fun MenuViewModel.fetchMenuListFailure(e: Exception) {
        _errorMessage.value = e.message ?: "Network error"
    }
