/*
 * Calls the selection callback with the printer fixed at construction.
 */
package com.torvirio.app.ui.dialogs

internal class PrinterSelectAction(
	private val onPrinterSelected: (String) -> Unit,
	private val printer: String,
): () -> Unit {
	override fun invoke() {
		onPrinterSelected(printer)
	}

}
