/*
 * Adapts togglePreparation to a (Boolean) -> Unit, capturing the scope, the preferences and the
 * shared preparation state so the caller passes only the checked value. PrepMinutesHandler calls
 * the same function with the same kinds of state.
 */
package com.torvirio.app.ui.screens.pauseonline

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

// ──────────────────────────────────────────────────────────────────────────────
// Prep toggle handler
// ──────────────────────────────────────────────────────────────────────────────
internal class PrepToggleHandler(
    private val scope: CoroutineScope,
    private val prepMinutes: MutableState<String>,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val prefs: AppPreferences,
    private val prepId: MutableState<String>,
    private val prepEnabled: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // Forwards checked unchanged; the order of the MutableState<String> arguments must match
        // togglePreparation's parameters.
        togglePreparation(scope, prepMinutes, snackMsg, snackIsError, isLoading, prefs, prepId, prepEnabled, checked)
    }
}
