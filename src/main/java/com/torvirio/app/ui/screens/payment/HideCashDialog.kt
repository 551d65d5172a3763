/*
 * Closes the cash dialog by clearing its shared visibility flag.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.MutableState

internal class HideCashDialog(
    private val showCashDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showCashDialog.value = false
    }
}
