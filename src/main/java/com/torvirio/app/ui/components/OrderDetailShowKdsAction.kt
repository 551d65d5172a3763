/*
 * Opens the KDS dialog for the order by setting its shared state flag to true.
 */
package com.torvirio.app.ui.components

import androidx.compose.runtime.MutableState

private class OrderDetailShowKdsAction(
    private val showOrderKDSDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showOrderKDSDialog.value = true
    }
}
