/*
 * A private singleton no-argument function whose invocation does nothing and returns Unit.
 */
package com.torvirio.app.ui.screens.Addcustomer

private object CreditLimitFieldNoOp : () -> Unit {
    override fun invoke() = Unit
}
