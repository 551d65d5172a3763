/*
 * Holds one share of a split payment, with each field defaulting to an empty string or 0.0.
 */
package com.torvirio.app.data.model.payment

data class SplitPaymentItem(
    var paymentType: String = "",
    var paymentName: String = "",
    var amount: Double = 0.0,
    var paymentId: String = ""
)
