package com.torvirio.app.domain

/**
 * Coarse network-reachability classification.
 */
enum class NetworkState {
    /**
     * A `when` over this enum that must be exhaustive needs updating if a state is added.
     */
    ONLINE,

    OFFLINE,
}
