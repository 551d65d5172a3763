/*
 * Handles quantity edits by keeping only digits, so "1a2" is stored as "12", and clears any shown
 * error on every change.
 */
package com.torvirio.app.ui.screens.stock

import androidx.compose.runtime.MutableState

internal class ReorderQtyChange(private val qtyState: MutableState<String>, private val errorState: MutableState<String>) : (String) -> Unit {
    public override fun invoke(input: String) {
        setReorderQty(qtyState, input.filter { it.isDigit() })
        setReorderError(errorState, "")
    }
}
