/*
 * Stores a picked month name's position in the months list; a name not in the list stores -1.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.runtime.MutableState

internal class DatePickerMonthChange(
    private val months: List<String>,
    private val m: MutableState<Int>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        setDatePickerMonth(m, months.indexOf(it))
    }
}
