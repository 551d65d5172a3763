/*
 * Validates a time chosen on the picker and sends it on as a one-element "HH:mm" list, or
 * otherwise sets an error message.
 */
package com.torvirio.app.ui.screens.table

import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.MutableState

class TimeConfirmHandler(
    private val selectedDate: String,
    private val today: String,
    private val timePickerState: TimePickerState,
    private val currentHour: Int,
    private val currentMinute: Int,
    private val onConfirm: (List<String>) -> Unit,
    private val timeError: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // This is a plain string comparison, so both dates must use the same format.
        val isToday = selectedDate == today
        val pickedMinutes = timePickerState.hour * 60 + timePickerState.minute
        val currentMinutes = currentHour * 60 + currentMinute
        // For example, at 14:30 the limit is 870 + 60 = 930, so 15:20 (920) is rejected and 15:30
        // is accepted. Other days skip this check.
        if (isToday && pickedMinutes < currentMinutes + 60) {
            timeError.value = "Please select a time at least 1 hour from now."
            return
        }
        timeError.value = null
        // The hour and minute are zero-padded, so 9:05 becomes "09:05".
        onConfirm(listOf(String.format("%02d:%02d", timePickerState.hour, timePickerState.minute)))
    }
}
