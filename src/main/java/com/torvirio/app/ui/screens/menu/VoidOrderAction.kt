/*
 * Voids the current order. It closes the confirmation dialog first, then asks the view model to
 * void the order, passing VoidOrderDone to run when that completes.
 */
package com.torvirio.app.ui.screens.menu

import com.torvirio.app.data.preferences.AppPreferences

internal class VoidOrderAction(
    private val viewModel: com.torvirio.app.viewmodels.MenuViewModel,
    private val showVoidDialog: androidx.compose.runtime.MutableState<Boolean>,
    private val prefs: AppPreferences,
    private val onNavigateBack: () -> Unit
) : () -> Unit {
    override fun invoke() {
        writeShowVoidDialog(showVoidDialog, false)
        viewModel.voidOrder(VoidOrderDone(prefs, onNavigateBack))
    }
}
