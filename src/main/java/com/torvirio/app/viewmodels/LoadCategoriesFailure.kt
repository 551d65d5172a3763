/*
 * Publishes a failed category load's exception message, or a default text when the exception has
 * none.
 */
package com.torvirio.app.viewmodels

internal fun MenuViewModel.loadCategoriesFailure(e: Exception) {
    _errorMessage.value = e.message ?: "Error"
}
