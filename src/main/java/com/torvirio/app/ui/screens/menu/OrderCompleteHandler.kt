/*
 * Takes a completion message, hands it to setSnackMsg for snackMsg first, then calls
 * onOrderComplete.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.runtime.MutableState

internal class OrderCompleteHandler(
    private val onOrderComplete: () -> Unit,
    private val snackMsg: MutableState<String>
) : (String) -> Unit {
    override fun invoke(message: String) {
        setSnackMsg(snackMsg, message)
        onOrderComplete()
    }
}
