/*
 * Click handler for a card's print button that forwards the shared printer-dialog and snackbar
 * holders to printOrderTicket along with a chosen order id.
 */
package com.torvirio.app.ui.screens.order

import androidx.compose.runtime.MutableState

import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences

internal class PrintOrderTicketAction(
    private val order: MobileOrderItem,
    private val prefs: AppPreferences,
    private val showPrinterErrorDialog: MutableState<Boolean>,
    private val api: ApiService,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The id falls back from orderId to tempOrderId, then to an empty string. For example,
        // orderId null and tempOrderId "T1" passes "T1".
        printOrderTicket(
            prefs = prefs,
            showPrinterErrorDialog = showPrinterErrorDialog,
            api = api,
            snackMsg = snackMsg,
            snackIsError = snackIsError,
            orderId = order.orderId ?: order.tempOrderId ?: "",
        )
    }
}
