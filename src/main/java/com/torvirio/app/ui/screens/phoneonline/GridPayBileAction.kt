/*
 * Grid action that holds one order and passes it to onPayBile on every invocation, filling an
 * argument-free click slot.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.torvirio.app.data.model.misc.MobileOrderItem

internal class GridPayBileAction(
    private val onPayBile: (MobileOrderItem) -> Unit,
    private val order: MobileOrderItem,
) : () -> Unit {
    override fun invoke() = onPayBile(order)
}
