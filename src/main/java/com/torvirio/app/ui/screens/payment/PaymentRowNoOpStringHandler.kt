/*
 * A String callback that deliberately ignores its argument.
 */
package com.torvirio.app.ui.screens.payment

private object PaymentRowNoOpStringHandler : (String) -> Unit {
    override fun invoke(it: String) { /* intentional no-op */ }
}
