/*
 * Checks the cash typed on the keypad against the cart total. If the cash is enough, it records
 * the cash and change on the view model and replaces any Cash row in the selected payments with
 * one for the full total. It then closes the cash dialog and reloads the cart with the new tender.
 * A CartLoadedHandler chained to that reload places the order once the reloaded cart shows nothing
 * unpaid. Other payment rows are kept, so split tender still works.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.torvirio.app.data.model.cart.ViewCartItemResponse
import com.torvirio.app.viewmodels.PaymentMethodEntry
import com.torvirio.app.viewmodels.PaymentViewModel

internal class CashCheckout(
    private val cartTotal: Float,
    private val viewModel: PaymentViewModel,
    private val customerId: String,
    private val addressId: String,
    private val cashInput: MutableState<String>,
    private val snackMsg: MutableState<String>,
    private val snackIsErr: MutableState<Boolean>,
    private val selectedPayments: MutableState<List<PaymentMethodEntry>>,
    private val showCashDialog: MutableState<Boolean>,
    private val orderType: String,
    private val customerName: String,
    private val customerPhone: String,
    private val pickupDate: String,
    private val pickupTime: String,
    private val globalNote: String,
    private val cartDetails: State<ViewCartItemResponse?>,
    private val onOrderComplete: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Empty or non-numeric input counts as 0, so it fails the check below whenever the total
        // is above zero.
        val cashAmt = cashInput.value.toFloatOrNull() ?: 0f
        // Only underpayment is refused; any overpayment becomes change.
        if (cashAmt < cartTotal) {
            showSnack(
                snackMsg,
                snackIsErr,
                "Cash received cannot be less than total"
            )
        } else {
            viewModel.cashReceived = cashAmt
            // For example, a total of 18.50 with "20" typed gives cashReceived 20 and changeAmount
            // 1.5.
            viewModel.changeAmount = cashAmt - cartTotal
            // Dropping every existing Cash row first means repeated checkouts keep a single Cash
            // entry and do not add it twice.
            val others = selectedPayments.value.filter { it.paymentType != "Cash" }
            // The Cash row is booked at cartTotal, not at the cash handed over, because the change
            // is tracked apart in changeAmount.
            selectedPayments.value = (
                    others +
                            PaymentMethodEntry(
                                    paymentType = "Cash",
                                    paymentName = "Cash",
                                    amount = cartTotal,
                            )
            )
            showCashDialog.value = false
            // selectedPayments was set above, so the tender sent here already holds the new Cash
            // row. The promo code and discount are taken from the view model so the reload keeps
            // them.
            viewModel.loadCartDetails(
                    customerId = customerId,
                    promoCode = viewModel.promoCode,
                    discountAmount = viewModel.discountAmount,
                    addressId = addressId,
                    tender = selectedPayments.value,
                    onSuccess = CartLoadedHandler(
                    viewModel = viewModel,
                        orderType = orderType,
                        customerId = customerId,
                        customerName = customerName,
                        customerPhone = customerPhone,
                        addressId = addressId,
                        pickupDate = pickupDate,
                        pickupTime = pickupTime,
                        globalNote = globalNote,
                        selectedPayments = selectedPayments,
                        cartDetails = cartDetails,
                        onOrderComplete = onOrderComplete
                )
            )
        }
    }
}
