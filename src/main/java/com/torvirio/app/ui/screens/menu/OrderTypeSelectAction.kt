/*
 * Applies a chosen order type to the screen state that checkout reads and to the view model, then
 * closes the order type dialog.
 */
package com.torvirio.app.ui.screens.menu

internal class OrderTypeSelectAction(
    private val type: String,
    private val viewModel: com.torvirio.app.viewmodels.MenuViewModel,
    private val currentOrderType: androidx.compose.runtime.MutableState<String>,
    private val showOrderTypeDialog: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        writeCurrentOrderType(currentOrderType, type)
        viewModel.orderType = type
        writeShowOrderTypeDialog(showOrderTypeDialog, false)
    }
}
