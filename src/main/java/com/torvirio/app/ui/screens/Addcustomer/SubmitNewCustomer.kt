/*
 * Turns an add-customer response into message state for the screen. Only code 200 counts as
 * success: it sets a success message, runs a customer sync whose two connectivity checks both ask
 * AppUtils, then navigates back. Any other code or a null response shows the server message, or a
 * fallback, as an error.
 */
package com.torvirio.app.ui.screens.Addcustomer

import androidx.compose.runtime.MutableState

import com.torvirio.app.data.model.misc.AddNewCustomerResponse
import com.torvirio.app.data.sync.LocalDbSyncManager
import com.torvirio.app.utils.AppUtils

internal suspend fun submitNewCustomer(
    res: AddNewCustomerResponse?,
    onNavigateBack: () -> Unit,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>
) {
    if (res?.code == 200) {
        snackMsg.value = "Customer added successfully"
        snackIsError.value = false
        LocalDbSyncManager(
            { AppUtils.isConnectedToInternet() },
            { AppUtils.isConnectedToInternet() }
        ).syncCustomer()
        onNavigateBack()
    } else {
        val message = res?.message ?: "Failed to add customer"
        snackMsg.value = message
        snackIsError.value = true
    }
}
