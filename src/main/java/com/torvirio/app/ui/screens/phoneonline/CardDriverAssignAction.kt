/*
 * Card click handler that calls driverAssign with the order's id only when isDriverAssigned is not
 * "Y" in any letter case.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.torvirio.app.data.model.misc.MobileOrderItem

internal class CardDriverAssignAction(private val order: MobileOrderItem,
                                      private val driverAssign: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        if (!order.isDriverAssigned.equals("Y", ignoreCase = true))
            // Requires a non-null orderId at this point.
            driverAssign(order.orderId!!)
    }
}
