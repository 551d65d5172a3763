/*
 * Saves a custom payment response and maps its list into payment method entries, or reports an
 * empty list when the response fails.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.cart.NewCustomPaymentResponse

internal fun loadCustomPaymentListOnResult(res: NewCustomPaymentResponse?, viewModel: PaymentViewModel, onResult: (List<PaymentMethodEntry>) -> Unit) {
    val ok = res != null && res.code != null && res.code == 200
    if (ok) {
        viewModel._boSetting.value = res
        // Null names or types become empty strings.
        val methods = res?.customPaymentList?.map { PaymentMethodEntry(paymentName = it.paymentName ?: "", paymentType = it.paymentType ?: "") }
        viewModel._availablePaymentMethods.value = methods
    } else {
        onResult(emptyList())
    }
}
