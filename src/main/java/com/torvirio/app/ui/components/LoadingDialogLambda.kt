package com.torvirio.app.ui.components

/**
 * No-op callback used by the loading dialog.
 */
internal object LoadingDialogLambda: () -> Unit {
    /**
     * Left empty on purpose; as an object, one instance serves every caller.
     */
    override fun invoke() {
        }
    }
