/*
 * Starts checkout when the proceed button is pressed, but only if the view model already holds a
 * customer id. It copies the typed name and phone into the view model, sets the in-progress flag,
 * and asks the view model to check out with the current order type. Success goes to
 * CheckoutNavigationAction. Errors go to CheckoutErrorHandler. With no customer selected, it only
 * shows an error snackbar.
 */
package com.torvirio.app.ui.screens.menu

import com.torvirio.app.data.model.table.OrderType

internal class CheckoutAction(
    private val viewModel: com.torvirio.app.viewmodels.MenuViewModel,
    private val snackMsg: androidx.compose.runtime.MutableState<String>,
    private val snackIsError: androidx.compose.runtime.MutableState<Boolean>,
    private val customerNameInput: androidx.compose.runtime.MutableState<String>,
    private val customerPhone: androidx.compose.runtime.MutableState<String>,
    private val isCheckingOut: androidx.compose.runtime.MutableState<Boolean>,
    private val currentOrderType: androidx.compose.runtime.MutableState<String>,
    private val onNavigateToPayment: (String, String, String, String, String, String, String, String, OrderType) -> Unit,
    private val orderTypeData: OrderType,
    private val showCustomerDialog: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // An empty id and the id "0" both count as no customer, so either one leads to the
        // snackbar branch.
        if (viewModel.customerId.isNotEmpty() && viewModel.customerId != "0") {
            // Copies the typed name and phone into the view model ahead of checkout, keeping the
            // selected customer's id and address.
            viewModel.setCustomer(viewModel.customerId, readCustomerName(customerNameInput), readCustomerPhone(customerPhone), viewModel.addressId)
            // This is set before checkout so the button shows its spinner while the view model
            // works. CheckoutErrorHandler clears it again on failure.
            writeCheckingOut(isCheckingOut, true)
            viewModel.checkout(readCurrentOrderType(currentOrderType),
                onReadyForPayment = CheckoutNavigationAction(onNavigateToPayment, viewModel, orderTypeData, isCheckingOut, showCustomerDialog, currentOrderType),
                onError = CheckoutErrorHandler(isCheckingOut, snackMsg, snackIsError))
        } else {
            writeSnackMsg(snackMsg, "Please select customer"); writeSnackIsError(snackIsError, true)
        }
    }
}
