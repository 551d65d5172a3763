/*
 * Wraps onDismiss as a no-argument function object that forwards each call.
 */
package com.torvirio.app.ui.screens.phoneonline

internal class DismissAction(
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
