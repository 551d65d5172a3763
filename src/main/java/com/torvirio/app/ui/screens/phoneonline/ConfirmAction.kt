/*
 * Acts as a no-argument callback that passes the value readSelectedOption returns for
 * selectedOption to onConfirm.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState

internal class ConfirmAction(
    private val onConfirm: (String) -> Unit,
    private val selectedOption: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        onConfirm(readSelectedOption(selectedOption))
    }
}
