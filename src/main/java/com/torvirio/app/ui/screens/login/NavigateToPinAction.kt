/*
 * Builds a handler that only calls the supplied navigation callback when invoked.
 */
package com.torvirio.app.ui.screens.login

internal fun NavigateToPinAction(onNavigateToPin: () -> Unit): () -> Unit = {
    onNavigateToPin()
}
