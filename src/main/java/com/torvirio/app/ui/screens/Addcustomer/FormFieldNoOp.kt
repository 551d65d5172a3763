/*
 * A private singleton no-argument function whose invocation does nothing and returns Unit.
 */
package com.torvirio.app.ui.screens.Addcustomer

private object FormFieldNoOp : () -> Unit {
    override fun invoke() = Unit
}
