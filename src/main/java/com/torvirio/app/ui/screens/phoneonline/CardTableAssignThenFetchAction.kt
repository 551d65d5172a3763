/*
 * Card action that first runs the tableAssing callback and then requests the order's table list
 * with isTableRemove false. It shares the same dialog and list states with
 * GetposPhoneANDonlineTableDataApi.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

internal class CardTableAssignThenFetchAction(
    private val tableAssing: () -> Unit,
    private val order: MobileOrderItem?,
    private val scope: CoroutineScope,
    private val showSnack: (String, Boolean) -> Unit,
    private val prefs: AppPreferences,
    private val api: ApiService,
    private val showTableSelectDialog: MutableState<Boolean>,
    private val tableList: MutableState<List<String>>,
) : () -> Unit {
    override fun invoke() {
        // tableAssing returns before the fetch starts, but any work it launches asynchronously is
        // not awaited here.
        tableAssing()
        // A missing order or orderId is sent as an empty string, and tableAssignedWhichOrderId is
        // always empty.
        GetposPhoneANDonlineTableDataApi(
            scope = scope,
            showSnack = showSnack,
            preferences = prefs,
            apiService = api,
            showTableSelectDialog = showTableSelectDialog,
            tableList = tableList,
            orderId = order?.orderId ?: "",
            tableAssignedWhichOrderId = "",
            isTableRemove = false
        )
    }
}
