/*
 * Keeps one process-wide network state that code sets and observes through a read-only StateFlow.
 */
package com.torvirio.app.domain

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object NetworkManager {
    /**
     * Starts ONLINE, so isOnline holds before any update.
     */
    private val _networkState = MutableStateFlow(NetworkState.ONLINE)
    val networkState: StateFlow<NetworkState> = _networkState

    fun setNetworkState(state: NetworkState) {
        _networkState.value = state
    }

    fun isOnline(): Boolean = _networkState.value == NetworkState.ONLINE

    fun isOffline(): Boolean = _networkState.value == NetworkState.OFFLINE
}
