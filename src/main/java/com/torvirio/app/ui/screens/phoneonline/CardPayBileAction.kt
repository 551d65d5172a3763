/*
 * Function object that forwards each card click straight to the onPayBile callback.
 */
package com.torvirio.app.ui.screens.phoneonline

internal class CardPayBileAction(private val onPayBile: () -> Unit) : () -> Unit {
    override fun invoke() = onPayBile()
}
