/*
 * Builds the action that opens the table selection dialog and then starts a table load for the
 * current order. It hands GetposPhoneANDonlineTableDataApi the coroutine scope, snackbar callback,
 * preferences, API, the dialog flag and the table list state.
 */
package com.torvirio.app.ui.components

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.screens.phoneonline.GetposPhoneANDonlineTableDataApi
import kotlinx.coroutines.CoroutineScope

internal class OrderDetailAssignTableAction(
    private val orderData: MobileOrderItem?,
    private val showTableSelectDialog: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val showSnack: (String, Boolean) -> Unit,
    private val prefs: AppPreferences,
    private val api: ApiService,
    private val tableList: MutableState<List<String>>
) : () -> Unit {
    override fun invoke() {
        // The dialog flag is raised before the load is started, on every invocation.
        showTableSelectDialog.value = true
        // A missing order or order id becomes an empty string instead of skipping the call.
        val orderId = orderData?.orderId ?: ""
        GetposPhoneANDonlineTableDataApi(scope, showSnack, prefs, api, showTableSelectDialog, tableList, orderId, "", false)
    }
}
