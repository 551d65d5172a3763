/*
 * Function object that runs the card's edit callback each time it is invoked.
 */
package com.torvirio.app.ui.screens.phoneonline

internal class CardEditAction(private val onEdit: () -> Unit) : () -> Unit {
    override fun invoke() = onEdit()
}
