/*
 * Draws one order-history row in a lazy list, with a thin divider under it. Each call wraps the
 * order at the given index in four click handlers, and all rows share the screen's state holders.
 * These are the snack message and its error flag, the error text and loading flag, and the
 * selected order with its detail-visibility flag.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.theme.dividerColor
import kotlinx.coroutines.CoroutineScope

internal class OrderItemContent(
    private val items: List<MobileOrderItem>,
    private val scope: CoroutineScope,
    private val prefs: AppPreferences,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
    private val api: ApiService,
    private val errorMsg: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val selectedOrder: MutableState<MobileOrderItem?>,
    private val showOrderDetail: MutableState<Boolean>,
) {
    // A class can't take a composable extension function type as its supertype, so the row body is
    // an operator that the list's item lambda calls.
    @Composable
    operator fun invoke(
        itemScope: androidx.compose.foundation.lazy.LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or this lookup throws.
        val order = items[index]
        // srCount is one-based, so index 0 is shown as 1. The handler objects are built anew each
        // time this content recomposes.
        OrderRow(
            order = order,
            srCount = index + 1,
            onSendReceiptClick = SendReceiptClick(order, scope, prefs, snackMsg, snackIsError),
            onPrinterClick = PrinterClick(order, scope, prefs, api, errorMsg, isLoading),
            onEmailReceiptClick = EmailReceiptClick(order, scope, prefs, snackMsg, snackIsError),
            onShowDetailClick = ShowDetailClick(order, selectedOrder, showOrderDetail),
        )
        Divider(thickness = 0.5.dp, color = dividerColor)
    }
}
