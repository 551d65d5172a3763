/*
 * Bundles the state holders of the wait-list accept flow into a no-argument function object, so
 * one instance can be passed to a UI callback and later run assignTableAndAccept with them. It
 * keeps only references to each MutableState, so the call sees the values those holders have when
 * it runs, not when the object was built.
 */
package com.torvirio.app.ui.screens.waitlist

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.misc.FutureAvailableTableItem
import com.torvirio.app.data.model.misc.WaitListItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

internal class AssignTableAndAcceptAction(
    private val scope: CoroutineScope,
    private val pendingAcceptItem: MutableState<WaitListItem?>,
    private val selectedTableIds: MutableState<List<Int>>,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val prefs: AppPreferences,
    private val showTableDialog: MutableState<Boolean>,
    private val searchQuery: MutableState<String>,
    private val waitList: MutableState<List<WaitListItem>>,
    private val futureTableList: MutableState<List<FutureAvailableTableItem>>,
    private val showNoData: MutableState<Boolean>
) : () -> Unit {
    /**
     * Passes every constructor argument on unchanged by name and does no other work.
     */
    override fun invoke() {
        assignTableAndAccept(
            scope = scope,
            pendingAcceptItem = pendingAcceptItem,
            selectedTableIds = selectedTableIds,
            snackMsg = snackMsg,
            snackIsError = snackIsError,
            isLoading = isLoading,
            prefs = prefs,
            showTableDialog = showTableDialog,
            searchQuery = searchQuery,
            waitList = waitList,
            futureTableList = futureTableList,
            showNoData = showNoData
        )
    }
}
