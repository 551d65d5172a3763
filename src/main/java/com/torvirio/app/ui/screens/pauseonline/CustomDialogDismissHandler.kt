/*
 * Wraps one action as a no-argument function object: it passes the shared showCustomDialog state
 * and false to setShowCustomDialog.
 */
package com.torvirio.app.ui.screens.pauseonline

import androidx.compose.runtime.MutableState

// ──────────────────────────────────────────────────────────────────────────────
// Custom dialog dismiss handler
// ──────────────────────────────────────────────────────────────────────────────
internal class CustomDialogDismissHandler(
    private val showCustomDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setShowCustomDialog(showCustomDialog, false)
    }
}
