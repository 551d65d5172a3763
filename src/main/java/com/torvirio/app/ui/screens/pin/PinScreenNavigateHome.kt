/*
 * Wraps the home-navigation callback so that invoking this object simply forwards the call.
 */
package com.torvirio.app.ui.screens.pin

internal class PinScreenNavigateHome(private val onNavigateToHome: () -> Unit) : () -> Unit {
    override fun invoke(): Unit = onNavigateToHome.invoke()
}
