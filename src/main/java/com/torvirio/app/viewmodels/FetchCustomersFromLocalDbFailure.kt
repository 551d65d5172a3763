/*
 * Reports a local customer load error, with a default text for a null message.
 */
package com.torvirio.app.viewmodels

internal fun MenuViewModel.fetchCustomersFromLocalDbFailure(e: Exception) {
                _errorMessage.value = e.message ?: "Error loading customers"
            }
