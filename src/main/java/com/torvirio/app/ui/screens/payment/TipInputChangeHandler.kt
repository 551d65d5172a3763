package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.MutableState

/**
 * Tip input change handler — stores the new tip value in state.
 */
internal class TipInputChangeHandler(
    private val tipInput: MutableState<String>
) : (String) -> Unit {
    /**
     * Stores the raw text as typed; parsing happens only on confirm.
     */
    override fun invoke(p1: String) = setTipInputValue(tipInput, p1)
}
