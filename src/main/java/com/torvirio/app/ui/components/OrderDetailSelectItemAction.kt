/*
 * Handles a checkbox change for one order item: checking marks it for serving and opens the
 * confirmation dialog.
 */
package com.torvirio.app.ui.components

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.misc.ItemItem

private class OrderDetailSelectItemAction(
    private val item: ItemItem,
    private val selectedItemForServe: MutableState<ItemItem?>,
    private val showItemConfirmDialog: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // Unchecking is ignored, so neither the selection nor the dialog changes.
        if (!checked) return
        selectedItemForServe.value = item
        showItemConfirmDialog.value = true
    }
}
