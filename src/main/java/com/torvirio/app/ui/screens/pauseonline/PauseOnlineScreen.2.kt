package com.torvirio.app.ui.screens.pauseonline

import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.utils.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// ── Pause / Resume ───────────────────────────────────────────────────────
private fun togglePause(
    scope: CoroutineScope, pauseMinutes: MutableState<String>,
    snackMsg: MutableState<String>, snackIsError: MutableState<Boolean>,
    isLoading: MutableState<Boolean>, prefs: AppPreferences,
    pauseId: MutableState<String>, prepMinutes: MutableState<String>,
    isPaused: MutableState<Boolean>, selectedPauseBtn: MutableState<String>,
    pauseStatusText: MutableState<String>,
    enable: Boolean) {
    // Resume needs no duration, so only pausing is blocked on an empty value, before any request
    // or loading state starts.
    if (enable && getPauseMinutes(pauseMinutes).isEmpty()) {
        showSnack(snackMsg, snackIsError, "Please select duration", true); return
    }
    scope.launch {
        setIsLoading(isLoading, true)
        try {
            val params = baseParams(prefs).apply {
                put("is_pause",         if (enable) "Y" else "N")
                put("minutes",          if (enable) getPauseMinutes(pauseMinutes) else "")
                // The server gets pause_id only when resuming; a new pause sends it empty.
                put("pause_id",         if (enable) "" else getPauseId(pauseId))
                // Sent on both pause and resume, even when empty.
                put("preparation_time", getPrepMinutes(prepMinutes))
            }
            // The cast throws if the text is not a JSON object; the catch below turns that into an
            // error snackbar.
            val resp = RetrofitClient.apiService.pauseOrder(JsonParser.parseString(params.toString()) as JsonObject)
            // A null response has a null code and ends in the else branch as "Failed".
            when (resp?.code) {
                200 -> {
                    showSnack(snackMsg, snackIsError, resp.message ?: if (enable) "Orders paused" else "Orders resumed")
                    setIsPaused(isPaused, enable)

                    // Clear pause data immediately on resume so UI updates instantly
                    if (!enable) {
                        setIsPaused(isPaused, false)
                        // Clearing the duration means the next pause fails the check above until a
                        // duration is picked again.
                        setPauseMinutes(pauseMinutes, "")
                        setSelectedPauseBtn(selectedPauseBtn, "")
                        setPauseStatusText(pauseStatusText, "")
                    }

                    // Refresh pause status
                    checkPause(scope, prefs, isPaused, pauseId, pauseMinutes,
                        selectedPauseBtn, pauseStatusText)
                }
                // Code 999 logs out with no snackbar.
                999  -> SessionManager.triggerLogout()
                else -> showSnack(snackMsg, snackIsError, resp?.message ?: "Failed", true)
            }
        } catch (e: Exception) {
            // The finally block clears loading on success, failure and exception alike.
            showSnack(snackMsg, snackIsError, e.message ?: "Error", true)
        } finally { setIsLoading(isLoading, false) }
    }
}

// ── Preparation Time ─────────────────────────────────────────────────────
private fun togglePreparation(
    scope: CoroutineScope, prepMinutes: MutableState<String>,
    snackMsg: MutableState<String>, snackIsError: MutableState<Boolean>,
    isLoading: MutableState<Boolean>, prefs: AppPreferences,
    prepId: MutableState<String>, prepEnabled: MutableState<Boolean>,
    enable: Boolean) {
    if (enable && getPrepMinutes(prepMinutes).isEmpty()) {
        showSnack(snackMsg, snackIsError, "Enter duration", true); return
    }
    scope.launch {
        setIsLoading(isLoading, true)
        try {
            val params = baseParams(prefs).apply {
                put("is_active",      if (enable) "Y" else "N")
                put("minutes",        if (enable) getPrepMinutes(prepMinutes) else "")
                // The server gets preparation_id only when disabling.
                put("preparation_id", if (enable) "" else getPrepId(prepId))
            }
            val resp = RetrofitClient.apiService.preparationTime(JsonParser.parseString(params.toString()) as JsonObject)
            when (resp?.code) {
                200 -> {
                    setPrepEnabled(prepEnabled, enable)
                    showSnack(snackMsg, snackIsError, resp.message ?: if (enable) "Preparation time set" else "Preparation disabled")
                    checkPreparation(scope, prefs, prepEnabled, prepMinutes, prepId)
                }
                999  -> SessionManager.triggerLogout()
                else -> showSnack(snackMsg, snackIsError, resp?.message ?: "Failed", true)
            }
        } catch (e: Exception) {
            showSnack(snackMsg, snackIsError, e.message ?: "Error", true)
        } finally { setIsLoading(isLoading, false) }
    }
}
