/*
 * Dismisses the void-order dialog by clearing its shared visibility flag.
 */
package com.torvirio.app.ui.screens.menu

internal class CloseVoidDialog(
    private val showVoidDialog: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showVoidDialog.value = false
    }
}
