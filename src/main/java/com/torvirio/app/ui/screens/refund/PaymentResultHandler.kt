/*
 * Applies the outcome of a payment call to Compose state holders shared with the refund screen. On
 * code 200 it shows the server message, stores the new remaining credit, clears the form fields
 * and reloads customers through the view model; code 999 only triggers logout; anything else shows
 * an error snackbar. Loading is switched off first in every case.
 */
package com.torvirio.app.ui.screens.refund

import androidx.compose.runtime.MutableState

import com.torvirio.app.data.model.DataItem
import com.torvirio.app.data.model.cart.CustomPaymentList
import com.torvirio.app.data.model.misc.CustomPaymentResponse
import com.torvirio.app.utils.SessionManager
import com.torvirio.app.viewmodels.MenuViewModel

/**
 * Handles the result from a payment API call.
 * Updates UI state based on the API response.
 */
internal class PaymentResultHandler(
    private val response: CustomPaymentResponse?,
    private val viewModel: MenuViewModel,
    private val isLoading: MutableState<Boolean>,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
    private val remainingCredit: MutableState<String>,
    private val amountToPay: MutableState<String>,
    private val selectedPaymentType: MutableState<CustomPaymentList?>,
    private val selectedCustomer: MutableState<DataItem?>,
    private val creditLimit: MutableState<String>,
    private val cardId: MutableState<String>,
    private val searchQuery: MutableState<String>
) {

    fun handle() {
        isLoading.value = false
        
        // A null response fails both code checks and falls to the error branch, which then shows
        // the fallback text.
        if (response?.code == 200) {
            snackMsg.value = response.message ?: "Payment successful"
            snackIsError.value = false
            // A missing remaining credit becomes "0", kept as a string like the other amount
            // fields.
            remainingCredit.value = response.remainingCredit ?: "0"
            
            // Clear selections
            amountToPay.value = ""
            selectedPaymentType.value = null
            selectedCustomer.value = null
            
            // Reset related state variables
            // The remaining credit keeps the server's new value set above.
            creditLimit.value = "0"
            amountToPay.value = ""
            selectedPaymentType.value = null
            cardId.value = ""
            searchQuery.value = ""
            
            // Refresh customer list
            viewModel.loadCustomers()
        } else if (response?.code == 999) {
            // Snackbar and form state stay as they were; only the loading flag was reset.
            SessionManager.triggerLogout()
        } else {
            snackMsg.value = response?.message ?: "Payment failed"
            snackIsError.value = true
        }
    }
}
