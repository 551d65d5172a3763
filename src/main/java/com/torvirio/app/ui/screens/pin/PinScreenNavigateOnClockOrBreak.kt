/*
 * Navigates home when the type equals "clockin" or "breakout"; the comparison is exact and
 * case-sensitive.
 */
package com.torvirio.app.ui.screens.pin

internal class PinScreenNavigateOnClockOrBreak(private val onNavigateToHome: () -> Unit) : (String) -> Unit {
    override fun invoke(type: String): Unit {
        if (type == "clockin" || type == "breakout") onNavigateToHome.invoke()
    }
}
