/*
 * Reads both selections through selectedStatusValue and selectedTypeValue and forwards them to
 * onApply, status as the first argument and type as the second.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class FilterApplyAction(
    private val onApply: (String, String) -> Unit,
    private val selectedStatusState: MutableState<String>,
    private val selectedTypeState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        onApply(selectedStatusValue(selectedStatusState), selectedTypeValue(selectedTypeState))
    }
}
