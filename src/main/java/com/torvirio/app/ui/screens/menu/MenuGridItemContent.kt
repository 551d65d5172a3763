/*
 * Renders one cell of a lazy menu grid: for an index it takes that item from items and shows it as
 * a MenuItemCard. Its click handler gets the preferences, the view model and every dialog,
 * selection and snackbar state holder this object was built with, so all cells share one set of
 * screen state. MenuItemClickHandler decides which dialog or screen a tap opens. The out-of-stock
 * snack action writes to the same snackMsg and snackIsError holders.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.torvirio.app.data.db.MenuServingSizeEntity
import com.torvirio.app.data.model.menu.DataItem
import com.torvirio.app.data.model.menu.MenuDataItem
import com.torvirio.app.data.model.menu.SizeItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.viewmodels.MenuViewModel

internal class MenuGridItemContent(
    private val items: List<MenuDataItem>,
    private val prefs: AppPreferences,
    private val viewModel: MenuViewModel,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
    private val selectedMenuItem: MutableState<MenuDataItem>,
    private val showPriceDialog: MutableState<Boolean>,
    private val servingSizesList: MutableState<List<SizeItem>>,
    private val showSizeDialog: MutableState<Boolean>,
    private val selectedSizeId: MutableState<String>,
    private val selectedMenuID: MutableState<String>,
    private val itemsState: MutableState<List<DataItem>>,
    private val modifierItems: MutableState<ModifierItemsState>,
    private val showIngredientScreen: MutableState<Boolean>,
    private val servingSizesOffList: MutableState<List<MenuServingSizeEntity>>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val item: MenuDataItem = items[index]
        // A new MenuItemClickHandler is built on each recomposition, unlike the remembered snack
        // action below.
        com.torvirio.app.ui.screens.menu.MenuItemCard(
            item = item,
            onClick = MenuItemClickHandler(
                prefs,
                item,
                viewModel,
                snackMsg,
                snackIsError,
                selectedMenuItem,
                showPriceDialog,
                servingSizesList,
                showSizeDialog,
                selectedSizeId,
                selectedMenuID,
                itemsState,
                modifierItems,
                showIngredientScreen,
                servingSizesOffList
            ),
            // The snack callback is created once and kept across recompositions
            onShowSnack = remember { OutOfStockAction(snackMsg, snackIsError) }
        )
    }
}
