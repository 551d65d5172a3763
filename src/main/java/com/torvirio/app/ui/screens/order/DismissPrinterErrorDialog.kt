/*
 * Hides the printer error dialog by setting its shared flag to false.
 */
package com.torvirio.app.ui.screens.order

import androidx.compose.runtime.MutableState

internal class DismissPrinterErrorDialog(private val showPrinterErrorDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { showPrinterErrorDialog.value = false }
}
