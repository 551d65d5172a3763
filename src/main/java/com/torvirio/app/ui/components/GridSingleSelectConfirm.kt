/*
 * Turns onConfirm into a no-argument callback that passes selectedOption's value as it is at the
 * moment of invocation.
 */
package com.torvirio.app.ui.components

import androidx.compose.runtime.MutableState

internal class GridSingleSelectConfirm(
    private val onConfirm: (String) -> Unit,
    private val selectedOption: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() = onConfirm(selectedOption.value)
}
