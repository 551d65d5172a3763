/*
 * Opens the complete order dialog by setting its shared state flag to true.
 */
package com.torvirio.app.ui.components

import androidx.compose.runtime.MutableState

private class OrderDetailCompleteOrderAction(
    private val showCompleteOrderDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showCompleteOrderDialog.value = true
    }
}
