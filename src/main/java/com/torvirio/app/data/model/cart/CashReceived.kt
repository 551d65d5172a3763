/*
 * Pairs a cash amount kept as text with its payment type.
 */
package com.torvirio.app.data.model.cart

data class CashReceived(
    val amount: String,
    val payment_type: String)
