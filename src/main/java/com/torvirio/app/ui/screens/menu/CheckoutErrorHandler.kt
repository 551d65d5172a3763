/*
 * Error callback for checkout: it clears the in-progress flag so the proceed button shows its
 * label again, then shows the given message as an error snackbar.
 */
package com.torvirio.app.ui.screens.menu

internal class CheckoutErrorHandler(
    private val isCheckingOut: androidx.compose.runtime.MutableState<Boolean>,
    private val snackMsg: androidx.compose.runtime.MutableState<String>,
    private val snackIsError: androidx.compose.runtime.MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(err: String) {
        writeCheckingOut(isCheckingOut, false); writeSnackMsg(snackMsg, err); writeSnackIsError(snackIsError, true)
    }
}
