/*
 * Handles a row's email-receipt action. It sends the receipt only when the order carries a
 * customer email, and otherwise reports the problem through the shared snack message and error
 * flag.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

internal class EmailReceiptClick(
    private val order: MobileOrderItem,
    private val scope: CoroutineScope,
    private val prefs: AppPreferences,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val emailTo = order.useremail
        when {
            // The flags are the reverse of SendReceiptClick's: smsPrint is N and emailOut is Y.
            emailTo != null && emailTo.isNotEmpty() -> sendReceipt(
                scope,
                prefs,
                snackMsg,
                snackIsError,
                smsPrint = "N",
                emailOut = "Y",
                selectedOrder = order,
            )
            else -> {
                // A null address and an empty address both end up here.
                setSnackMessage(snackMsg, "Customer email address not available")
                setSnackIsError(snackIsError, true)
            }
        }
    }
}
