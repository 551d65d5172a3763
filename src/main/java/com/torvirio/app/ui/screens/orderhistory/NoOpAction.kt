/*
 * A parameterless action whose call has no effect.
 */
package com.torvirio.app.ui.screens.orderhistory

private object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
