/*
 * Checks the entered reorder quantity when the dialog is confirmed, then either passes it to
 * onConfirm or sets an error message.
 */
package com.torvirio.app.ui.screens.stock

import androidx.compose.runtime.MutableState

internal class ReorderConfirm(private val onConfirm: (String) -> Unit, private val qtyState: MutableState<String>, private val errorState: MutableState<String>) : () -> Unit {
    public override fun invoke() {
        if (reorderQty(qtyState).isNotEmpty()) {
            // Input such as "0" or "000" parses to 0 and is rejected; an empty field falls through
            // to the final error.
            if (reorderQty(qtyState).toIntOrNull() == 0) {
                setReorderError(errorState, "Please enter valid no of quantity")
                return
            }
            onConfirm(reorderQty(qtyState))
            return
        }
        setReorderError(errorState, "Please enter valid no of quantity")
    }
}
