package com.torvirio.app.ui.screens.payment

/**
 * Split payment dismiss callback — invokes onDismiss.
 */
internal class SplitPaymentDismissAction(private val onDismiss: () -> Unit) : () -> Unit {
    /**
     * Forwards to onDismiss and has no other effect.
     */
    override fun invoke() = onDismiss()
}
