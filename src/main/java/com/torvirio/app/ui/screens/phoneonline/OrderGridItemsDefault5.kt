/*
 * Renders one order card for a grid index and binds each per-order callback to that index's order,
 * so the card's handlers need no order argument. Selection comes from whether selectedIds contains
 * the order's orderId. driverAssign, onLoadMore, showSnack and onReceiptPrint are forwarded
 * without the order.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.torvirio.app.data.model.misc.MobileOrderItem

internal class OrderGridItemsDefault5(
    private val items: List<MobileOrderItem>,
    private val selectedIds: List<String>,
    private val selectedTab: String,
    private val driverAssign: (String) -> Unit,
    private val onLoadMore: () -> Unit,
    private val showSnack: (String, Boolean) -> Unit,
    private val onReceiptPrint: () -> Unit,
    private val onSelect: (MobileOrderItem) -> Unit,
    private val onLoadOrderDetail: (MobileOrderItem) -> Unit,
    private val onAccept: (MobileOrderItem) -> Unit,
    private val tableAssing: (MobileOrderItem) -> Unit,
    private val onDecline: (MobileOrderItem) -> Unit,
    private val onComplete: (MobileOrderItem) -> Unit,
    private val onTableRemove: (MobileOrderItem) -> Unit,
    private val onPayBile: (MobileOrderItem) -> Unit,
    private val onEdit: (MobileOrderItem) -> Unit
) {
    @Composable
    public operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // index must lie within items, or the list lookup throws.
        val order = items[index]
        // Linear search over selectedIds; for example, ids ["A","B"] with orderId "B" gives true.
        val isSelected = selectedIds.contains(order.orderId)
        // Each lambda captures the order read above, so a callback reports the order shown in this
        // card.
        OrderCard(
            order = order,
            isSelected = isSelected,
            selectedTab = selectedTab,
            onSelect = { onSelect(order) },
            onDetail = { onLoadOrderDetail(order) },
            onAccept = { onAccept(order) },
            onTabelAssing = { tableAssing(order) },
            onDecline = { onDecline(order) },
            onComplete = { onComplete(order) },
            onRemoveFromTable = { onTableRemove(order) },
            onDriverAssign = { driverAssign(it) },
            onLoadMore = { onLoadMore() },
            onSnackShow = { msg, success -> showSnack(msg, success) },
            onPayBill = { onPayBile(order) },
            onReceiptPrint = { onReceiptPrint() },
            onEdit = { onEdit(order) })
    }
}
