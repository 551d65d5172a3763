/*
 * Handles edits to the preparation-minutes field. It keeps only the digits and stores them when
 * short enough. When preparation is enabled, it then calls togglePreparation with checked set to
 * false. The handler shares prepMinutes, prepEnabled and prepId with PrepToggleHandler when both
 * are built from the same states.
 */
package com.torvirio.app.ui.screens.pauseonline

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

// ──────────────────────────────────────────────────────────────────────────────
// Prep minutes handler
// ──────────────────────────────────────────────────────────────────────────────
internal class PrepMinutesHandler(
    private val prepMinutes: MutableState<String>,
    private val prepEnabled: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val prefs: AppPreferences,
    private val prepId: MutableState<String>
) : (String) -> Unit {
    override fun invoke(input: String) {
        val digitsOnly = input.filter { it.isDigit() }
        // Input longer than three digits is rejected rather than truncated, unlike
        // CustomMinutesInputHandler, so "1234" leaves the previous value, such as "123", in place.
        if (digitsOnly.length <= 3) {
            setPrepMinutes(prepMinutes, digitsOnly)
        }
        // Runs on every edit, including one rejected above, and reads prepEnabled only after the
        // store has happened.
        if (isPrepEnabled(prepEnabled)) {
            togglePreparation(scope, prepMinutes, snackMsg, snackIsError, isLoading, prefs, prepId, prepEnabled, false)
        }
    }
}
