/*
 * Dismiss callback that sets the shared showTableSelectDialog flag to false on each call.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState

internal class TableSelectDismiss(
    val showTableSelectDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showTableSelectDialog.value = false
    }
}
