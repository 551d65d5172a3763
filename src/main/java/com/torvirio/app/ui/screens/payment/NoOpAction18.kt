/*
 * Gives a zero-argument function object whose every call returns Unit and changes nothing.
 */
package com.torvirio.app.ui.screens.payment

/**
 * No-op callback.
 */
internal class NoOpAction18 : () -> Unit {
    override fun invoke() = Unit
}
