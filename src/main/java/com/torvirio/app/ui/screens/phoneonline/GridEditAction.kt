/*
 * Grid action that captures an order and hands it to onEdit each time it is invoked.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.torvirio.app.data.model.misc.MobileOrderItem

internal class GridEditAction(
    private val onEdit: (MobileOrderItem) -> Unit,
    private val order: MobileOrderItem,
) : () -> Unit {
    override fun invoke() = onEdit(order)
}
