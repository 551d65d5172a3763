package com.torvirio.app.ui.screens.payment

/**
 * No-op callback for the split payment dialog.
 */
internal class SplitPaymentNoOpAction : () -> Unit {
    /**
     * Does nothing and keeps no state, so one instance can be shared.
     */
    override fun invoke() = Unit
}
