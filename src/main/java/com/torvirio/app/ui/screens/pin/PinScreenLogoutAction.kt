/*
 * Runs the logout flow: it closes the dialog first, then calls the view model's logout and passes
 * a lambda that navigates to login.
 */
package com.torvirio.app.ui.screens.pin

import androidx.compose.runtime.MutableState

import com.torvirio.app.viewmodels.PinViewModel

internal class PinScreenLogoutAction(
    private val viewModel: PinViewModel,
    private val showLogoutDialog: MutableState<Boolean>,
    private val onNavigateToLogin: () -> Unit
) : () -> Unit {
    override fun invoke(): Unit {
        showLogoutDialog.value = false
        viewModel.logoutAPI {
            onNavigateToLogin.invoke()
        }
    }
}
