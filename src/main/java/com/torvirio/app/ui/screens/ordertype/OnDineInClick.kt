/*
 * Passes the loaded order type to the dine-in callback; invoking it while the state is still null
 * throws.
 */
package com.torvirio.app.ui.screens.ordertype

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.table.OrderType

internal class OnDineInClick(private val onDineIn: (OrderType) -> Unit, private val orderType: MutableState<OrderType?>) {
    operator fun invoke() { onDineIn(orderType.value!!) }
}
