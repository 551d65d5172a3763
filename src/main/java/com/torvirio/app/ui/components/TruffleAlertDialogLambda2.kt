package com.torvirio.app.ui.components

/**
 * No-op callback used by the alert dialog.
 */
internal object TruffleAlertDialogLambda2: () -> Unit {
    /**
     * Intentionally empty; being an object, it is never allocated per call.
     */
    override fun invoke() {
        }
    }
