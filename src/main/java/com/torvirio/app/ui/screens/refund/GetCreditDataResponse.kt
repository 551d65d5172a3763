/*
 * Turns a card credit lookup into a selected customer on the refund screen. On code 200 the NFC
 * dialog closes and the response's customer and credit fields go into a DataItem. That DataItem is
 * passed to setCustomer with the payment state. Code 999 calls SessionManager.triggerLogout, and
 * other codes show an error snackbar.
 */
package com.torvirio.app.ui.screens.refund

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.DataItem
import com.torvirio.app.data.model.misc.CreditResponse
import com.torvirio.app.utils.SessionManager

internal fun handleGetCreditDataResponse(
    scope: kotlinx.coroutines.CoroutineScope,
    response: CreditResponse?,
    isLoading: MutableState<Boolean>,
    showNfcDialog: MutableState<Boolean>,
    totalPayCredit: Float,
    selectedCustomer: MutableState<DataItem?>,
    creditLimit: MutableState<String>,
    remainingCredit: MutableState<String>,
    amountToPay: MutableState<String>,
    selectedPaymentType: MutableState<com.torvirio.app.data.model.cart.CustomPaymentList?>,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>
) {
    isLoading.value = false
    if (response != null && response.code == 200) {
        showNfcDialog.value = false
        // The response is already known to be non-null here, so let only names it resp.
        response.let { resp ->
            val customer = DataItem(
                fullname = resp.customer_name,
                mobileNumber = resp.customer_number,
                id = resp.customer_id,
                remainingCreditAmount = resp.customer_available_credit,
                creditLimit = resp.credit_limit,
                countryCode = resp.countryCode
            )
            setCustomer(scope, totalPayCredit, selectedCustomer, creditLimit, remainingCredit, amountToPay, selectedPaymentType, customer)
        }
    } else if (response?.code == 999) {
        SessionManager.triggerLogout()
    } else {
        snackMsg.value = response?.message ?: "Card not found"
        snackIsError.value = true
    }
}
