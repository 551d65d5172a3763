/*
 * A callback bound to one pause option's value: "Custom" only raises the dialog flag, while any
 * other value is applied directly as both the selected button and the pause minutes.
 */
package com.torvirio.app.ui.screens.pauseonline

import androidx.compose.runtime.MutableState

// ──────────────────────────────────────────────────────────────────────────────
// Pause button handler
// ──────────────────────────────────────────────────────────────────────────────
internal class PauseButtonHandler(
    private val value: String,
    private val showCustomDialog: MutableState<Boolean>,
    private val selectedPauseBtn: MutableState<String>,
    private val pauseMinutes: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Selection and minutes are left alone here; CustomMinutesConfirmHandler sets them later.
        if (value == "Custom") {
            setShowCustomDialog(showCustomDialog, true)
        } else {
            // The value doubles as a minutes string, e.g. "30" selects button "30" and sets
            // pauseMinutes to "30".
            setSelectedPauseBtn(selectedPauseBtn, value)
            setPauseMinutes(pauseMinutes, value)
        }
    }
}
