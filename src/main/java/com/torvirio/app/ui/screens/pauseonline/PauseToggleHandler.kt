/*
 * Adapts togglePause to a (Boolean) -> Unit so the caller supplies only the new checked value. The
 * handler captures the coroutine scope, the preferences and the screen state togglePause needs.
 * Each state is held by reference, so whatever togglePause writes lands in the same MutableState
 * objects the screen created and reads.
 */
package com.torvirio.app.ui.screens.pauseonline

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

// ──────────────────────────────────────────────────────────────────────────────
// Pause toggle handler
// ──────────────────────────────────────────────────────────────────────────────
internal class PauseToggleHandler(
    private val scope: CoroutineScope,
    private val pauseMinutes: MutableState<String>,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val prefs: AppPreferences,
    private val pauseId: MutableState<String>,
    private val prepMinutes: MutableState<String>,
    private val isPaused: MutableState<Boolean>,
    private val selectedPauseBtn: MutableState<String>,
    private val pauseStatusText: MutableState<String>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // Argument order must match togglePause's parameters; many neighbouring arguments share
        // the type MutableState<String>, so swapping two would still compile.
        togglePause(scope, pauseMinutes, snackMsg, snackIsError, isLoading, prefs, pauseId, prepMinutes, isPaused, selectedPauseBtn, pauseStatusText, checked)
    }
}
