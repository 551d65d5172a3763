/*
 * Holds a suspending update check whose body only assigns a local version string.
 */
package com.torvirio.app.utils

object UpdateManager {
    suspend fun checkForUpdate() {
        val currentVersion = "1.0.1"
    }
}
