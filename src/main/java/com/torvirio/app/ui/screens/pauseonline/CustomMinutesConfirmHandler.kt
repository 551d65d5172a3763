/*
 * A no-argument callback that commits the custom-minutes text when it is not blank, copying it
 * into pauseMinutes and marking "Custom" as the selected pause button, then always hands false for
 * the dialog flag.
 */
package com.torvirio.app.ui.screens.pauseonline

import androidx.compose.runtime.MutableState

// ──────────────────────────────────────────────────────────────────────────────
// Custom minutes confirm handler
// ──────────────────────────────────────────────────────────────────────────────
internal class CustomMinutesConfirmHandler(
    private val customMinutes: MutableState<String>,
    private val pauseMinutes: MutableState<String>,
    private val selectedPauseBtn: MutableState<String>,
    private val showCustomDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Whitespace-only input counts as blank, so "   " keeps the earlier selection and minutes,
        // and only the dialog flag changes.
        if (getCustomMinutes(customMinutes).isNotBlank()) {
            setPauseMinutes(pauseMinutes, getCustomMinutes(customMinutes))
            setSelectedPauseBtn(selectedPauseBtn, "Custom")
        }
        setShowCustomDialog(showCustomDialog, false)
    }
}
