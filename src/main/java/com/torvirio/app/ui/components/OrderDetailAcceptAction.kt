/*
 * Invokes the optional accept callback when triggered, doing nothing if it is null.
 */
package com.torvirio.app.ui.components

private class OrderDetailAcceptAction(
    private val onAccept: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        onAccept?.invoke()
    }
}
