/*
 * Stores the picked year, parsed from its text, in the year state; non-numeric text throws.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.runtime.MutableState

internal class DatePickerYearChange(
    private val y: MutableState<Int>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        setDatePickerYear(y, it.toInt())
    }
}
