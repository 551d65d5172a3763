/*
 * Grid action that binds an order to onSelect, so each invocation reports that same order.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.torvirio.app.data.model.misc.MobileOrderItem

internal class GridSelectAction(
    private val onSelect: (MobileOrderItem) -> Unit,
    private val order: MobileOrderItem,
) : () -> Unit {
    override fun invoke() = onSelect(order)
}
