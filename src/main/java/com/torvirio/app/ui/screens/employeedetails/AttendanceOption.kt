/*
 * Names four attendance actions: clocking in or out, and starting or ending breaks.
 */
package com.torvirio.app.ui.screens.employeedetails

enum class AttendanceOption {
    CLOCK_IN, CLOCK_OUT, BREAK_IN, BREAK_OUT
}
