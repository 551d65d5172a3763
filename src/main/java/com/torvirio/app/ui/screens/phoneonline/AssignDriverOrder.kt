/*
 * Builds the click handler for assigning the chosen driver to an order, and offers a helper that
 * sends an assignment request body and returns its parsed response.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.basic.BasicResponse
import com.torvirio.app.data.model.misc.DriverDataList
import com.torvirio.app.data.preferences.AppPreferences

import kotlinx.coroutines.CoroutineScope

internal fun AssignDriverOrder(
    selectedDriver: MutableState<DriverDataList?>,
    selectedOrderId: MutableState<String>,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    prefs: AppPreferences,
    api: ApiService,
    showDriverDialog: MutableState<Boolean>,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>
): () -> Unit {
    // The lambda reads both states only when invoked, so it always uses the latest selection.
    return {
        // Nothing is assigned until a driver has been picked
        selectedDriver.value?.let {
            // A driver with no id is sent as 0.
            val driverId = it.driverId?:0
            posAssignDriverOrderApi(scope, isLoading, prefs, api, showDriverDialog, snackMsg, snackIsError, driverId, selectedOrderId.value)
        }
    }
}

/**
 * Blocks until the call completes and gives null when there is no call or no body.
 */
fun assignDriverOrder(api: ApiService, body: JsonObject): BasicResponse? {
    return api.posAssignDriverOrderApi(body)?.execute()?.body()
}
