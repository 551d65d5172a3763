/*
 * Zero-argument action that always shows the fixed out-of-stock message as an error snackbar. It
 * reads no item state.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.runtime.MutableState

internal class OutOfStockAction(
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        snackMsg.value = "Item is out of stock"
        snackIsError.value = true
    }
}
