/*
 * Opens the order cancellation dialog by setting its shared state flag to true.
 */
package com.torvirio.app.ui.components

import androidx.compose.runtime.MutableState

private class OrderDetailCancelOrderAction(
    private val showOrderCancelDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showOrderCancelDialog.value = true
    }
}
