package com.torvirio.app.ui.screens.payment

/**
 * Toast callback — forwards a message to showToast.
 */
internal class SplitPaymentToastForwarder(private val showToast: (String) -> Unit) : (String) -> Unit {
    /**
     * Passes the message through unchanged to showToast.
     */
    override fun invoke(p1: String) = showToast(p1)
}
