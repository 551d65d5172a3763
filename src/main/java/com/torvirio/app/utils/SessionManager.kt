package com.torvirio.app.utils

import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Lightweight singleton that signals session expiry to its observers.
 */
object SessionManager {

    /** Emits whenever the session is ended by [triggerLogout] or [triggerPinLogout]. */
    private val _sessionExpired = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * The one-slot buffer lets tryEmit succeed without suspending. With no active collector, the
     * signal is dropped, not replayed.
     */
    val sessionExpired: SharedFlow<Unit> = _sessionExpired.asSharedFlow()

    /**
     * Clears the persisted login and PIN login flags and emits [sessionExpired].
     */
    fun triggerLogout() {
        // The flags are cleared before emitting, so observers already read the logged-out state.
        AppPreferences.isLogin = false
        AppPreferences.isPinLogin = false
        _sessionExpired.tryEmit(Unit)
    }

    /**
     * Only clears the PIN session — the login flag stays true —
     * and emits [sessionExpired].
     */
    fun triggerPinLogout() {
        // Login is set to true here, not just left unchanged.
        AppPreferences.isLogin = true
        AppPreferences.isPinLogin = false
        _sessionExpired.tryEmit(Unit)
    }
}
