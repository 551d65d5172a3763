/*
 * Invokes the optional WhatsApp callback, doing nothing if it is null.
 */
package com.torvirio.app.ui.components

private class OrderDetailWhatsAppAction(
    private val onWhatsApp: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onWhatsApp?.invoke()
    }
}
