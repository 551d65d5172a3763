/*
 * Card action that loads the table list for an order in remove mode. It hands the scope, snackbar
 * callback, preferences, API service, dialog flag and table list state to
 * GetposPhoneANDonlineTableDataApi, which receives the states to update.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

internal class CardTableAssignFetchAction(
    private val order: MobileOrderItem?,
    private val scope: CoroutineScope,
    private val showSnack: (String, Boolean) -> Unit,
    private val prefs: AppPreferences,
    private val api: ApiService,
    private val showTableSelectDialog: MutableState<Boolean>,
    private val tableList: MutableState<List<String>>,
) : () -> Unit {
    override fun invoke() {
        // A null order or null orderId is sent as an empty id. tableAssignedWhichOrderId is always
        // empty and isTableRemove is true, unlike CardTableAssignThenFetchAction, which passes
        // false.
        GetposPhoneANDonlineTableDataApi(
            scope = scope,
            showSnack = showSnack,
            preferences = prefs,
            apiService = api,
            showTableSelectDialog = showTableSelectDialog,
            tableList = tableList,
            orderId = order?.orderId ?: "",
            tableAssignedWhichOrderId = "",
            isTableRemove = true
        )
    }
}
