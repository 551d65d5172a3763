/*
 * Click handler that stores its table option t as the current selection by calling
 * setTablePickerSelection.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.runtime.MutableState

private class TablePickerSelectFirst(
    private val t: String,
    private val selDelegate: MutableState<String>,
) : () -> Unit {
    override fun invoke() = setTablePickerSelection(selDelegate, t)
}
