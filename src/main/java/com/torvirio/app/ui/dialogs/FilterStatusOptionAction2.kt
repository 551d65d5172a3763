/*
 * Behaves like FilterStatusOptionAction: invoking it hands its fixed status and the held state to
 * setSelectedStatus.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class FilterStatusOptionAction2(
    private val status: String,
    private val selectedStatusState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        setSelectedStatus(selectedStatusState, status)
    }
}
