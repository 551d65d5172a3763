/*
 * Calls the selection callback with the printer given at construction.
 */
package com.torvirio.app.ui.dialogs

internal class PrinterSelectAltAction(
	private val onPrinterSelected: (String) -> Unit,
	private val printer: String,
): () -> Unit {
	override fun invoke() {
		onPrinterSelected(printer)
	}

}
