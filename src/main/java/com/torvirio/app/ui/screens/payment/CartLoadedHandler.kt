/*
 * Decides, once the cart has been reloaded, whether the order can be placed. The handler is handed
 * the fresh cart response and places the order only when nothing is left to pay. It gathers the
 * checkout details from its constructor, the current payment rows and the latest cart state, and
 * it forwards completion to onOrderComplete.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.torvirio.app.data.model.cart.ViewCartItemResponse
import com.torvirio.app.viewmodels.PaymentMethodEntry
import com.torvirio.app.viewmodels.PaymentViewModel

internal class CartLoadedHandler(
    private val viewModel: PaymentViewModel,
    private val orderType: String,
    private val customerId: String,
    private val customerName: String,
    private val customerPhone: String,
    private val addressId: String,
    private val pickupDate: String,
    private val pickupTime: String,
    private val globalNote: String,
    private val selectedPayments: MutableState<List<PaymentMethodEntry>>,
    private val cartDetails: State<ViewCartItemResponse?>,
    private val onOrderComplete: () -> Unit,
) : (ViewCartItemResponse) -> Unit {
    override fun invoke(it: ViewCartItemResponse) {
        // A missing unpaidAmount counts as "0". For example, "0.00" parses to 0f and the order is
        // placed, while "5.50" leaves the screen waiting for more tender.
        if ((it.unpaidAmount ?: "0").toFloat() == 0f) {
            // The payments and cart are read from their states at call time, not at construction,
            // so edits made before the reload are included.
            viewModel.placeOrder(
                orderType = orderType,
                customerId = customerId,
                customerName = customerName,
                customerPhone = customerPhone,
                addressId = addressId,
                pickupDate = pickupDate,
                pickupTime = pickupTime,
                globalNote = globalNote,
                paymentDetailsList = selectedPayments.value,
                cartDetails = cartDetails.value,
                onSuccess = PlaceOrderCompleteHandler(onOrderComplete)
            )
        }
    }
}
