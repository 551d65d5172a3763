/*
 * Starts the printer call for a row's order. It passes the order id as text along with the scope,
 * preferences, API service, shared error message and loading state that callPrinterApi receives.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

internal class PrinterClick(
    private val order: MobileOrderItem,
    private val scope: CoroutineScope,
    private val prefs: AppPreferences,
    private val api: ApiService,
    private val errorMsg: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The order id goes through toString, so it reaches callPrinterApi as text.
        callPrinterApi(
            scope,
            prefs,
            api,
            errorMsg,
            isLoading,
            order.orderId.toString(),
        )
    }
}
