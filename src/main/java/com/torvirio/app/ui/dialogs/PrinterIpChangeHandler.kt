/*
 * Writes each text value it receives into the shared IP input state.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class PrinterIpChangeHandler(
	private val ipInput: MutableState<String>,
): (String) -> Unit {
	override fun invoke(it: String) {
		ipInput.value = it
	}

}
