/*
 * Waits 2.5 seconds, then empties the shared snackbar message state so the message disappears.
 */
package com.torvirio.app.ui.screens.employeedetails

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

class ClearSnackMessage(private val snackMsg: MutableState<String>) {
    suspend operator fun invoke() {
        delay(2500)
        snackMsg.value = ""
    }
}
