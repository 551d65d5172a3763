/*
 * Callable that hides the logout dialog by setting its shared state flag to false.
 */
package com.torvirio.app.ui.screens.pin

import androidx.compose.runtime.MutableState

internal class PinScreenDismissLogoutDialog(
    private val showLogoutDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke(): Unit {
        showLogoutDialog.value = false
    }
}
