/*
 * Runs after a void: it clears the stored temporary order number, then navigates back.
 */
package com.torvirio.app.ui.screens.menu

import com.torvirio.app.data.preferences.AppPreferences

internal class VoidOrderDone(
    private val prefs: AppPreferences,
    private val onNavigateBack: () -> Unit
) : () -> Unit {
    override fun invoke() {
        prefs.tempOrderNumber = ""
        onNavigateBack()
    }
}
