/*
 * Broadcasts toast message strings through one app-wide shared flow; callers emit into it and
 * collectors get a read-only view.
 */
package com.torvirio.app.utils

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object ToastManager {
    private val _toastFlow = MutableSharedFlow<String>()
    val toastFlow: SharedFlow<String> = _toastFlow.asSharedFlow()

    /**
     * With the default flow settings, a message sent while nobody collects is dropped, and emit
     * suspends until every current collector has received it.
     */
    suspend fun show(message: String) {
        _toastFlow.emit(message)
    }
}
