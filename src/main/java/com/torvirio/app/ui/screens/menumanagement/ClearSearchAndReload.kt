/*
 * Empties the search text and reloads the menu for the currently selected category, with lambdas
 * that write the loading flag and the loaded items back into shared Compose state.
 */
package com.torvirio.app.ui.screens.menumanagement

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.menu.MenuDataItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

class ClearSearchAndReload(
    private val searchQuery: MutableState<String>,
    private val selectedCatId: MutableState<String>,
    private val scope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val prefs: AppPreferences,
    private val menuItems: MutableState<List<MenuDataItem>>
) : () -> kotlin.Unit {
  /**
   * Category id is read when invoked, not when constructed.
   */
  override fun invoke() {
    searchQuery.value = ""
    // Clears the query then reloads at once, without the 400 ms debounce, with an empty query.
    loadMenu(scope ,{ isLoading.value = it } ,prefs ,{ menuItems.value = it },selectedCatId.value, "")
  }
}
