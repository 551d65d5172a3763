package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.MutableState

/**
 * Tip dialog dismiss action — hides the dialog.
 */
internal class TipDialogDismissAction(
    private val showTipDialog: MutableState<Boolean>
) : () -> Unit {
    /**
     * Only hides the dialog; the tip input is left as it is.
     */
    override fun invoke() = setShowTipDialog(showTipDialog, false)
}
