/*
 * Navigates home only when the type is exactly "breakout"; any other string is ignored.
 */
package com.torvirio.app.ui.screens.pin

internal class PinScreenNavigateOnBreakout(private val onNavigateToHome: () -> Unit) :
    (String) -> Unit {
    override fun invoke(type: String): Unit {
        if (type == "breakout") onNavigateToHome.invoke()
    }
}
