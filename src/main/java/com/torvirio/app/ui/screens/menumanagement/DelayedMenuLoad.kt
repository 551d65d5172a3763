/*
 * Waits 400 ms, then loads the menu for query q and the category selected at that moment, writing
 * the loading flag and items into shared Compose state.
 */
package com.torvirio.app.ui.screens.menumanagement

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.menu.MenuDataItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedMenuLoad(
    private val q: String,
    private val selectedCatId: MutableState<String>,
    private val scope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val prefs: AppPreferences,
    private val menuItems: MutableState<List<MenuDataItem>>
) : suspend (CoroutineScope) -> kotlin.Unit {
  override suspend fun invoke(coroutineScope: CoroutineScope) {
    // Debounce the search query before reloading the menu
    delay(400)
    // If the calling coroutine is cancelled during the delay, this load never starts.
    loadMenu(scope ,{ isLoading.value = it } ,prefs ,{ menuItems.value = it },selectedCatId.value,q )
  }
}
