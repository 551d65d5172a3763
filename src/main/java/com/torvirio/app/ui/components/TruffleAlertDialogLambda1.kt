package com.torvirio.app.ui.components

/**
 * No-op callback used by the alert dialog.
 */
internal object TruffleAlertDialogLambda1: () -> Unit {
    /**
     * Does nothing by design; the single object instance is shared across dialogs.
     */
    override fun invoke() {
        }
    }
