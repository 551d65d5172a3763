/*
 * Works like TablePickerSelectFirst: when invoked, it writes its option t into selDelegate through
 * setTablePickerSelection.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.runtime.MutableState

private class TablePickerSelectSecond(
    private val t: String,
    private val selDelegate: MutableState<String>,
) : () -> Unit {
    override fun invoke() = setTablePickerSelection(selDelegate, t)
}
