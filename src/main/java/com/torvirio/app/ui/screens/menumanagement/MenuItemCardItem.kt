/*
 * Draws one menu entry as a white, rounded, lightly elevated card for a lazy grid cell, and hands
 * the card body to MenuItemContent. The class holds the item list along with a shared coroutine
 * scope, preferences, and state holders for the menu list and for the snackbar text and error
 * flag. Invoking it with a cell index looks up that item and forwards the same shared objects.
 */
package com.torvirio.app.ui.screens.menumanagement

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.torvirio.app.data.model.menu.MenuDataItem
import com.torvirio.app.data.preferences.AppPreferences

internal class MenuItemCardItem(
    private val items: List<MenuDataItem>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val prefs: AppPreferences,
    private val menuItems: MutableState<List<MenuDataItem>>,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope, index: Int) {
        // Index must lie within the bounds of items, or the lookup throws
        // IndexOutOfBoundsException.
        val item = items[index]
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
        ) {
            MenuItemContent(
                item = item,
                scope = scope,
                prefs = prefs,
                menuItems = menuItems,
                snackMsg = snackMsg,
                snackIsError = snackIsError
            )
        }
    }
}
