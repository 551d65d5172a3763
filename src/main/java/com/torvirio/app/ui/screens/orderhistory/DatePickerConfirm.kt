/*
 * Builds a date from the year, month and day picker states when the picker is confirmed, and hands
 * it to onDateSelected as two strings.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.runtime.MutableState

internal class DatePickerConfirm(
    private val onDateSelected: (String, String) -> Unit,
    private val y: MutableState<Int>,
    private val m: MutableState<Int>,
    private val d: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        val cal = java.util.Calendar.getInstance()
        cal.set(
            datePickerYear(y),
            datePickerMonth(m),
            1,
        )
        // Day 1 was set first so the month cannot roll over, and the day is then capped at that
        // month's length: day 31 in a 30-day month gives the 30th.
        cal.set(
            java.util.Calendar.DAY_OF_MONTH,
            minOf(datePickerDay(d), cal.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)),
        )
        val apiDate     = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(cal.time)
        val displayDate = java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.getDefault()).format(cal.time)
        // The first argument is yyyy-MM-dd and the second dd-MM-yyyy, both in the default locale.
        onDateSelected(apiDate, displayDate)
    }
}
