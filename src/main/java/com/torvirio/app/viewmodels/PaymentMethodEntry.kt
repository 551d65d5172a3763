/*
 * Models one payment entry. Amount and paid can be changed, and every field defaults to empty,
 * zero or false.
 */
package com.torvirio.app.viewmodels

data class PaymentMethodEntry(
    val paymentName: String = "",
    val paymentType: String = "",
    var amount: Float = 0f,
    var paid: Boolean = false,
    val customerId: String = "",
    val customerName: String = ""
)
