/*
 * Accepts a string and does nothing with it, so invoking it has no effect.
 */
package com.torvirio.app.ui.screens.pin

internal class PinScreenIgnoreFirstString() : (String) -> Unit {
    override fun invoke(p1: String): Unit {}
}
