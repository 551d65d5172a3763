/*
 * Adapts a dismiss lambda into a Function0 that forwards each call.
 */
package com.torvirio.app.ui.screens.phoneonline

internal class MyAlertDialogDismiss(
    val onDismiss: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onDismiss()
    }
}
