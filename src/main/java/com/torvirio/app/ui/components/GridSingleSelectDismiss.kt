/*
 * Wraps onDismiss in a function object that forwards each call unchanged.
 */
package com.torvirio.app.ui.components

internal class GridSingleSelectDismiss(
    private val onDismiss: () -> Unit,
) : Function0<Unit> {
    override fun invoke() = onDismiss()
}
