/*
 * A no-argument callback that sets showJoinOrderConfirm to false, so the confirmation reading it
 * hides.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState

internal class PhoneOnlineDismissJoinConfirm(
    private val showJoinOrderConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showJoinOrderConfirm.value = false
    }
}
