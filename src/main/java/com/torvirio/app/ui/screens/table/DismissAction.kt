/*
 * Function object that forwards each invocation to the given dismiss callback.
 */
package com.torvirio.app.ui.screens.table

class DismissAction(
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
