/*
 * Helpers for the pause-online screen that ask the server for the current pause and preparation
 * settings and write the answers into Compose MutableState holders owned by the caller. checkPause
 * and checkPreparation each build the request from baseParams and run on the given coroutine
 * scope. A 200 response overwrites the states, and 999 triggers a session logout. Any other code
 * or exception leaves the states unchanged.
 */
package com.torvirio.app.ui.screens.pauseonline

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.utils.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Writes through delegated vars so both holders change together; isError defaults to false, so a
 * plain call also clears an earlier error flag.
 */
internal fun showSnack(
    snackMsgState: MutableState<String>,
    snackIsErrorState: MutableState<Boolean>,
    msg: String,
    isError: Boolean = false
) {
    var snackMsg by snackMsgState
    var snackIsError by snackIsErrorState
    snackMsg = msg; snackIsError = isError
}

// Common request fields sent with every pause/preparation call.
internal fun baseParams(prefs: AppPreferences) = JSONObject().apply {
    put("access_token",    prefs.token)
    put("branch_id",       prefs.branchid)
    put("restaurant_id",   prefs.restaurentid)
    put("user_device_id",  prefs.deviceID)
    put("user_id",         prefs.userid)
    put("user_type",       "pos")
    put("timezone",        prefs.timeZoneId)
}

internal fun checkPause(
    scope: CoroutineScope,
    prefs: AppPreferences,
    isPausedState: MutableState<Boolean>,
    pauseIdState: MutableState<String>,
    pauseMinutesState: MutableState<String>,
    selectedPauseBtnState: MutableState<String>,
    pauseStatusTextState: MutableState<String>
) {
    var isPaused by isPausedState
    var pauseId by pauseIdState
    var pauseMinutes by pauseMinutesState
    var selectedPauseBtn by selectedPauseBtnState
    var pauseStatusText by pauseStatusTextState
    // The request runs asynchronously; exceptions are caught and dropped, so callers see no change
    // rather than an error.
    scope.launch {
        try {
            // Serialising to a string and reparsing turns the org.json object into the Gson
            // JsonObject the API method takes.
            val resp = RetrofitClient.apiService.checkPause(
                JsonParser.parseString(baseParams(prefs).toString()) as JsonObject
            )
            if (resp?.code == 200) {
                val pd = resp.data
                // Only the exact string "Y" means paused; null data or any other value sets false.
                isPaused = pd?.isPause == "Y"
                pauseId  = pd?.id?.toString() ?: ""
                pauseMinutes = pd?.pauseTime ?: ""
                // Gets the same value as pauseMinutes, or an empty string when pauseTime is
                // missing.
                selectedPauseBtn = pd?.pauseTime ?: ""
                // Set only when paused, so the previous status text stays when the pause has
                // ended.
                if (isPaused) pauseStatusText = "Paused for ${pd?.pauseTime ?: ""} minutes"
            } else if (resp?.code == 999) {
                SessionManager.triggerLogout()
            }
        } catch (_: Exception) { }
    }
}

internal fun checkPreparation(
    scope: CoroutineScope,
    prefs: AppPreferences,
    prepEnabledState: MutableState<Boolean>,
    prepMinutesState: MutableState<String>,
    prepIdState: MutableState<String>
) {
    var prepEnabled by prepEnabledState
    var prepMinutes by prepMinutesState
    var prepId by prepIdState
    scope.launch {
        try {
            val resp = RetrofitClient.apiService.checkPreparation(
                JsonParser.parseString(baseParams(prefs).toString()) as JsonObject
            )
            if (resp?.code == 200) {
                val pd = resp.data
                // Same rule as the pause flag: only "Y" enables preparation time.
                prepEnabled = pd?.isActive == "Y"
                prepMinutes = pd?.preparationTime ?: ""
                prepId      = pd?.id ?: ""
            } else if (resp?.code == 999) {
                SessionManager.triggerLogout()
            }
        } catch (_: Exception) { }
    }
}
