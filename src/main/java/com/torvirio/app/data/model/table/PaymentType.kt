/*
 * Gives each payment method a display label and a lowercase API value.
 */
package com.torvirio.app.data.model.table

enum class PaymentType(val displayName: String, val apiValue: String) {
    CASH("Cash", "cash"),
    CARD("Card", "card"),
    UPI("Upi", "upi"),
    CREDIT("Credit", "credit")
}
