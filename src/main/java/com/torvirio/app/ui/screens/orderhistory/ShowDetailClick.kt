/*
 * Opens a row's order detail by handing that order, along with the selected-order and
 * detail-visibility states, to loadOrderDetail.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.misc.MobileOrderItem

internal class ShowDetailClick(
    private val order: MobileOrderItem,
    private val selectedOrder: MutableState<MobileOrderItem?>,
    private val showOrderDetail: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        loadOrderDetail(selectedOrder, showOrderDetail, order)
    }
}
