/*
 * Remembers which order item was picked for cancellation, then opens the item cancel dialog.
 */
package com.torvirio.app.ui.components

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.misc.ItemItem
import kotlin.jvm.internal.Ref

private class OrderDetailCancelItemAction(
    private val selectedItem: Ref.ObjectRef<ItemItem?>,
    private val item: ItemItem,
    private val showItemCancelDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The chosen item is stored before the dialog flag is raised.
        selectedItem.element = item
        showItemCancelDialog.value = true
    }
}
