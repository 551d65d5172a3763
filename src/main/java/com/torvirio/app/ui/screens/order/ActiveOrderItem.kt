/*
 * Renders one active-order card for a list position and wires its expand, accept and print
 * callbacks to small action objects. Each action writes to MutableState holders passed in from
 * outside, so all cards built from one instance share a single expanded id, accept-dialog target,
 * printer-error flag and snackbar message. Only one order can be expanded at a time, because
 * expansion is a single id.
 */
package com.torvirio.app.ui.screens.order

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences

internal class ActiveOrderItem(
    private val items: List<MobileOrderItem>,
    private val expandedOrderId: MutableState<String?>,
    private val showAcceptDialog: MutableState<MobileOrderItem?>,
    private val prefs: AppPreferences,
    private val showPrinterErrorDialog: MutableState<Boolean>,
    private val api: ApiService,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Index must lie in 0 until items.size, otherwise the list lookup throws.
        val order = items[index]
        // Expansion is matched on orderId alone. A card whose orderId is null never counts as
        // expanded.
        ActiveOrderCard(
            order = order,
            expanded = order.orderId != null && expandedOrderId.value == order.orderId,
            onToggleExpand = ToggleExpandedOrder(order, expandedOrderId),
            onShowAccept = ShowAcceptDialogAction(order, showAcceptDialog),
            onPrint = PrintOrderTicketAction(
                order = order,
                prefs = prefs,
                showPrinterErrorDialog = showPrinterErrorDialog,
                api = api,
                snackMsg = snackMsg,
                snackIsError = snackIsError,
            ),
        )
    }
}
