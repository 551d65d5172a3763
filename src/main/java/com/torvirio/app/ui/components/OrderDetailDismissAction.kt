/*
 * Wraps onDismiss as a no-argument function that forwards every call.
 */
package com.torvirio.app.ui.components

private class OrderDetailDismissAction(
    private val onDismiss: () -> Unit,
) : Function0<Unit?> {
    override fun invoke() {
        onDismiss()
        return
    }
}
