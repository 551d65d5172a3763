/*
 * Wraps a dismiss callback as a function object that forwards each call to onDismiss.
 */
package com.torvirio.app.ui.screens.stock

internal class ReorderDismiss(private val onDismiss: () -> Unit) : () -> Unit {
    public override fun invoke(): Unit = onDismiss()
}
