package com.torvirio.app.ui.screens.order

import androidx.compose.runtime.MutableState
import com.galvivan.kds.utils.EscPosPrinter
import com.torvirio.app.data.model.misc.OrderHistoryPrintResponse
import com.torvirio.app.utils.SessionManager

/**
 * Processes an OrderHistoryPrintResponse and prints the ticket via EscPosPrinter,
 * or shows an error dialog / snackbar on failure.
 *
 *   - Code 200  → prints the response data; a print failure shows its message in the snackbar
 *   - Code 999  → triggers session logout
 *   - Other     → shows error snackbar
 *   - Missing data with code 200 → shows printer error dialog
 */
suspend fun printOrderTicket(
    response             : OrderHistoryPrintResponse?,
    showPrinterErrorDialog: MutableState<Boolean>,
    snackMsg             : MutableState<String>,
    snackIsError         : MutableState<Boolean>
) {
    when (response?.code) {
        200 -> {
            val printData = response!!.data
            if (printData != null) {
                // printAll hands its failure back instead of throwing: show it.
                EscPosPrinter.printAll(printData).second?.let {
                    setSnackMessage(snackMsg, it.message ?: "Failed to print ticket")
                    setSnackIsError(snackIsError, true)
                }
            } else {
                showPrinterErrorDialog.value = true
            }
        }
        999  -> SessionManager.triggerLogout()
        else -> {
            setSnackMessage(snackMsg, response?.message ?: "Failed to print ticket")
            setSnackIsError(snackIsError, true)
        }
    }
}
