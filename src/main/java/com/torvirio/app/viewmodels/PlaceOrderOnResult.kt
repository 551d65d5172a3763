/*
 * Ends the loading state and maps the order response code to success, which clears saved order
 * details, or to an error message.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.cart.PlaceOrderModel

internal fun placeOrderOnResult(viewModel: PaymentViewModel, res: PlaceOrderModel?) {
    viewModel._isLoading.value = false
    // A null response has a null code and falls to else, showing the payment fallback text.
    when (res?.code) {
        200 -> {
            // Order placed: clear the pending order state
            viewModel.prefs.tempOrderNumber = ""
            viewModel.prefs.orderNumber = ""
            viewModel.prefs.tableNo = ""
            viewModel._successMessage.value = res.message ?: "Order placed!"
            viewModel._orderComplete.value = true
        }
        201 -> { viewModel._errorMessage.value = res.message ?: "Order failed" }
        999 -> { viewModel._errorMessage.value = "session expired" }
        else -> { viewModel._errorMessage.value = res?.message ?: "Payment failed" }
    }
}
