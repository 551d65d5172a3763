/*
 * Handles a table picked in the table-select dialog. It closes the dialog, then passes the order
 * id and chosen table to printPhoneAndOnlineAssigTableApi. It also hands on the scope, snackbar
 * callback, preferences, API service and onLoadMore.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

internal class TableSelected(
    val order: MobileOrderItem?,
    val showTableSelectDialog: MutableState<Boolean>,
    val onLoadMore: () -> Unit,
    val scope: CoroutineScope,
    val showSnack: (String, Boolean) -> Unit,
    val prefs: AppPreferences,
    val api: ApiService
) : Function1<String, Unit> {
    override fun invoke(selectedTable: String) {
        showTableSelectDialog.value = false
        val function = showSnack
        val preferences = prefs
        val service = api
        val item = order
        // A null order falls back to an empty order id rather than skipping the call.
        val orderId = item?.orderId ?: ""
        printPhoneAndOnlineAssigTableApi(scope, function, preferences, service, orderId, selectedTable, true, onLoadMore)
    }
}
