/*
 * Stores the picked day, parsed from its text, in the day state; non-numeric text throws.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.runtime.MutableState

internal class DatePickerDayChange(
    private val d: MutableState<Int>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        setDatePickerDay(d, it.toInt())
    }
}
