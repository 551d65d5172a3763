/*
 * Sends a row's receipt with smsPrint set to Y and emailOut set to N, the reverse of
 * EmailReceiptClick, and without checking the customer's email.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

internal class SendReceiptClick(
    private val order: MobileOrderItem,
    private val scope: CoroutineScope,
    private val prefs: AppPreferences,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // snackMsg and snackIsError are passed on to sendReceipt unchanged.
        sendReceipt(
            scope,
            prefs,
            snackMsg,
            snackIsError,
            smsPrint = "Y",
            emailOut = "N",
            selectedOrder = order,
        )
    }
}
