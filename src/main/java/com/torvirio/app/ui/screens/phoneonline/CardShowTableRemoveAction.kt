/*
 * Card action that passes the shared showTableRemove state and true to setOrderCardShowTableRemove
 * on each invocation.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState

internal class CardShowTableRemoveAction(private val showTableRemove: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setOrderCardShowTableRemove(showTableRemove, true)
    }
}
