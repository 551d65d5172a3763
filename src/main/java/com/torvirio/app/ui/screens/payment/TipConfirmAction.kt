package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.MutableState

import com.torvirio.app.viewmodels.PaymentViewModel

/**
 * Confirm tip button action — parses tip input, adds tip to viewModel, hides dialog.
 */
internal class TipConfirmAction(
    private val viewModel: PaymentViewModel,
    private val tipInput: MutableState<String>,
    private val showTipDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Empty or unparseable input becomes 0f, so confirming never throws on bad text.
        val amt = getTipInputValue(tipInput).toFloatOrNull() ?: 0f
        viewModel.addTip("", amt)
        // The dialog is hidden only after the tip has been passed on.
        setShowTipDialog(showTipDialog, false)
    }
}
