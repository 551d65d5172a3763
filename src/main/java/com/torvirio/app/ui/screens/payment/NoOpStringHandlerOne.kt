/*
 * Takes a String and discards it, so each call returns Unit and changes no state.
 */
package com.torvirio.app.ui.screens.payment

internal class NoOpStringHandlerOne : (String) -> Unit {
    override fun invoke(p1: String) = Unit
}
