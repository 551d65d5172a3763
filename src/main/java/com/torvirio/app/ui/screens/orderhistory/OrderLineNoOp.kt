/*
 * An order-line action that takes four id strings and does nothing when called.
 */
package com.torvirio.app.ui.screens.orderhistory

private object OrderLineNoOp : (String, String, String, String) -> Unit {
    override fun invoke(orderId: String, menuID: String, ItemOdID: String, cartID: String) {
    }
}
