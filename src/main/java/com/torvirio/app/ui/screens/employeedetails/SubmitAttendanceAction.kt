/*
 * Packages the attendance form's state, the navigation callback, preferences and the employee into
 * a () -> Unit, so a button can trigger submission. Each call hands all eight captured values to
 * submitAttendance in a fixed order.
 */
package com.torvirio.app.ui.screens.employeedetails

import androidx.compose.runtime.MutableState

import com.torvirio.app.data.model.misc.EmployeeItem
import com.torvirio.app.data.preferences.AppPreferences

import kotlinx.coroutines.CoroutineScope

class SubmitAttendanceAction(
    private val scope: CoroutineScope,
    private val selectedAttendance: MutableState<AttendanceOption?>,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
    private val onNavigateToPinScreen: () -> Unit,
    private val isSubmitting: MutableState<Boolean>,
    private val prefs: AppPreferences,
    private val employee: EmployeeItem
) : () -> Unit {
    override fun invoke() {
        // Order must match submitAttendance's positional parameters. The MutableState objects are
        // shared, so any changes it makes reach the screen.
        submitAttendance(
            scope, selectedAttendance, snackMsg, snackIsError,
            onNavigateToPinScreen, isSubmitting, prefs, employee
        )
    }
}
