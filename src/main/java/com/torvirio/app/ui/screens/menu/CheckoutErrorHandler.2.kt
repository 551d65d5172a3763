package com.torvirio.app.ui.screens.menu

import androidx.compose.runtime.MutableState

internal class CheckoutErrorHandler(
    private val isCheckingOut: MutableState<Boolean>,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>
) : (String) -> Unit {
    /**
     * Ends the checkout attempt so it can be started again, then shows err as an error snack.
     */
    override fun invoke(err: String) {
        setIsCheckingOut(isCheckingOut, false)
        setSnackMsg(snackMsg, err)
        setSnackIsError(snackIsError, true)
    }
}
