/*
 * Click handler that opens the accept dialog by storing this card's order in the shared holder.
 */
package com.torvirio.app.ui.screens.order

import androidx.compose.runtime.MutableState

import com.torvirio.app.data.model.misc.MobileOrderItem

internal class ShowAcceptDialogAction(
    private val order: MobileOrderItem,
    private val showAcceptDialog: MutableState<MobileOrderItem?>,
) : () -> Unit {
    override fun invoke() {
        // Any earlier target in the holder is replaced, so only the most recently tapped order is
        // shown.
        showAcceptDialog.value = order
    }
}
