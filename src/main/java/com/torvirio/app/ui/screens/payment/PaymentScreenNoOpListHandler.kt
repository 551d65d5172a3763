/*
 * A callback for payment lists that deliberately ignores the list.
 */
package com.torvirio.app.ui.screens.payment

import com.torvirio.app.viewmodels.PaymentMethodEntry

internal object PaymentScreenNoOpListHandler : (List<PaymentMethodEntry>) -> Unit {
    override fun invoke(it: List<PaymentMethodEntry>) { /* intentional no-op */ }
}
