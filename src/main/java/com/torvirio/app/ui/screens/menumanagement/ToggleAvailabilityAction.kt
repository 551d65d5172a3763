/*
 * Packs one menu item and the screen's shared state into a (Boolean) -> Unit callback that calls
 * menuManagementScreenToggleAvailability for that item.
 */
package com.torvirio.app.ui.screens.menumanagement

import androidx.compose.runtime.MutableState

import com.torvirio.app.data.model.menu.MenuDataItem
import com.torvirio.app.data.preferences.AppPreferences

import kotlinx.coroutines.CoroutineScope

/** Availability toggle callback for a menu item; the new value itself is ignored. */
internal class ToggleAvailabilityAction(
    private val item: MenuDataItem,
    private val scope: CoroutineScope,
    private val prefs: AppPreferences,
    private val menuItems: MutableState<List<MenuDataItem>>,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
) : (Boolean) -> Unit {
    /**
     * The enabled argument is not forwarded, so true and false produce the same call.
     */
    override fun invoke(enabled: Boolean) =
        menuManagementScreenToggleAvailability(scope, prefs, menuItems, snackMsg, snackIsError, item)
}
