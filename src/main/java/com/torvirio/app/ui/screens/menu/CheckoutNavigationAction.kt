/*
 * Ends a checkout from the menu: it passes false for the checking-out and customer-dialog flags,
 * then forwards the view model's customer details, the current order type text, the global note
 * and the order type to the payment navigation callback.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.table.OrderType
import com.torvirio.app.viewmodels.MenuViewModel

internal class CheckoutNavigationAction(
    private val onNavigateToPayment: (String, String, String, String, String, String, String, String, OrderType) -> Unit,
    private val viewModel: MenuViewModel,
    private val orderTypeData: OrderType,
    private val isCheckingOut: MutableState<Boolean>,
    private val showCustomerDialog: MutableState<Boolean>,
    private val currentOrderType: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        setIsCheckingOut(isCheckingOut, false)
        setShowCustomerDialog(showCustomerDialog, false)
        // Arguments are positional: the fifth, sixth and eighth slots are always passed empty
        // strings.
        onNavigateToPayment(
            viewModel.customerId,
            viewModel.customerName,
            viewModel.customerPhone,
            getCurrentOrderType(currentOrderType),
            "",
            "",
            viewModel.globalNote,
            "",
            orderTypeData
        )
    }
}
