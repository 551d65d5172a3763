/*
 * Single shared action that does nothing when invoked, for places needing a callback.
 */
package com.torvirio.app.ui.components

private object OrderDetailNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
