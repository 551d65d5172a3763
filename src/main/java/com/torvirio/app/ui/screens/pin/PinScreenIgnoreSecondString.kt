/*
 * Accepts a string and ignores it, so invoking it has no effect.
 */
package com.torvirio.app.ui.screens.pin

internal class PinScreenIgnoreSecondString() : (String) -> Unit {
    override fun invoke(p1: String): Unit {}
}
