/*
 * A no-argument callback that sets showDriverDialog to false, so anything reading that flag hides.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState

internal class PhoneOnlineDismissDriverDialog(
    private val showDriverDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDriverDialog.value = false
    }
}
