package com.torvirio.app.ui.screens.ordertype

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.table.OrderType
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.utils.SessionManager
import org.json.JSONObject

/**
 * Shows a loading flag for the whole request and fills in exactly one of orderType, noData or the
 * two show flags, or triggers logout.
 */
internal suspend fun loadOrderType(
    isLoading: MutableState<Boolean>, prefs: AppPreferences,
    orderType: MutableState<OrderType?>, noData: MutableState<Boolean>,
    onTakeAwayShow: MutableState<Boolean>, onDineInShow: MutableState<Boolean>
) {
    // Set before the try so the finally block always clears it, even on failure.
    isLoading.value = true
    try {
        val auth = JSONObject().apply {
            put("access_token", prefs.token); put("branch_id", prefs.branchid)
            put("restaurant_id", prefs.restaurentid); put("user_device_id", prefs.deviceID)
            put("user_id", prefs.userid); put("user_type", "pos")
            put("timezone", prefs.timeZoneId)
        }
        // Built with org.json, then re-parsed into a Gson JsonObject for the Retrofit call.
        val resp = RetrofitClient.apiService.getPosOrderType(JsonParser.parseString(auth.toString()) as JsonObject)
        // Codes are compared as strings: "200" stores the data, "999" ends the session, anything
        // else marks no data.
        // The data is also stored per store, where OrderTypeScreen reads it.
        if (resp?.code == "200") orderType.value = resp.data?.also { prefs.setOrderType(prefs.getStoreId() ?: "", it) }
        else if (resp?.code == "999") SessionManager.triggerLogout()
        else noData.value = true
    } catch (_: Exception) {
        // On failure both order types are offered
        onTakeAwayShow.value = true; onDineInShow.value = true
    }
    finally { isLoading.value = false }
}
