/*
 * Closes the table-selection dialog and forgets the wait-list item that was awaiting acceptance,
 * as a reusable no-argument callback.
 */
package com.torvirio.app.ui.screens.waitlist

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.misc.WaitListItem

internal class ClearPendingAcceptAction(
    private val showTableDialog: MutableState<Boolean>,
    private val pendingAcceptItem: MutableState<WaitListItem?>
) : () -> Unit {
    override fun invoke() {
        showTableDialog.value = false
        pendingAcceptItem.value = null
    }
}
