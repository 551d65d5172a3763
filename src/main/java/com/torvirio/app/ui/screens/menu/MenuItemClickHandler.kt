package com.torvirio.app.ui.screens.menu

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.db.MenuServingSizeDao
import com.torvirio.app.data.db.MenuServingSizeEntity
import com.torvirio.app.data.model.menu.DataItem
import com.torvirio.app.data.model.menu.MenuDataItem
import com.torvirio.app.data.model.menu.SizeItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.viewmodels.MenuViewModel
import org.json.JSONArray

/**
 * Menu item click handler with cloud/local menu, price dialog, size dialog, modifier checks.
 */
internal class MenuItemClickHandler(
    private val prefs: AppPreferences,
    private val item: MenuDataItem,
    private val viewModel: MenuViewModel,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
    private val selectedMenuItem: MutableState<MenuDataItem>,
    private val showPriceDialog: MutableState<Boolean>,
    private val servingSizesList: MutableState<List<SizeItem>>,
    private val showSizeDialog: MutableState<Boolean>,
    private val selectedSizeId: MutableState<String>,
    private val selectedMenuID: MutableState<String>,
    private val items: MutableState<List<DataItem>>,
    private val modifierItems: MutableState<ModifierItemsState>,
    private val showIngredientScreen: MutableState<Boolean>,
    private val servingSizesOffList: MutableState<List<MenuServingSizeEntity>>
) : () -> Unit {
    /**
     * Cloud menus take sizes from item.size and local menus from the database. Either way, an item
     * with no size is rejected before the price flag is checked.
     */
    override fun invoke() {
        if (prefs.cloudMenu == "Y") {
            if (item.size.isNullOrEmpty()) {
                snackMsg.value = "This item has no serving size"
                snackIsError.value = true
                return
            }
            // A price flag of "Y" opens the price dialog whatever the size count.
            if (item.priceFlag == "Y") {
                selectedMenuItem.value = item
                showPriceDialog.value = true
            } else {
                val sizeList = item.size ?: emptyList()
                // A single size skips the dialog and requests that size from the view model.
                if (sizeList.size == 1) {
                    val serving_size_id = sizeList[0].servingSizeId.toString()
                    if (prefs.cloudMenu == "Y") {
                        viewModel.fetchMenuListApi(1, item.id.toString(), "sizeSelection", serving_size_id ?: "", "", "", 0)
                    }
                } else {
                    // Not null here, because the empty check above returns otherwise.
                    servingSizesList.value = item.size!!
                    showSizeDialog.value = true
                }
            }
        } else {
            // Rows sharing a serving_size_id count once, so two rows for one size still take the
            // single-size path.
            val servingSizes = MenuServingSizeDao.getMenuServingSize(item.id.toString())
                .distinctBy { it.serving_size_id }

            if (servingSizes.isEmpty()) {
                snackMsg.value = "This item has no serving size"
                snackIsError.value = true
                return
            }
            if (item.priceFlag == "Y") {
                selectedMenuItem.value = item
                showPriceDialog.value = true
            } else {
                if (servingSizes.size == 1) {
                    val serving_size = servingSizes.first()
                    selectedSizeId.value = serving_size.serving_size_id.toString()
                    prefs.selectedSize = selectedSizeId.value
                    selectedMenuID.value = item.id.toString()
                    // Cleared before the modifier check, which receives the new size and menu id.
                    items.value = ArrayList()
                    // True adds straight to the cart. Otherwise a copy of the item carrying the
                    // modifier lists opens the ingredient screen.
                    if (checkModifier(selectedMenuID, selectedSizeId, modifierItems)) {
                        addItemToCart(viewModel, selectedSizeId, snackMsg, snackIsError, item, selectedSizeId.value, "", JSONArray(), item.priceFlag ?: "")
                    } else {
                        val selectedDataItem = MenuDataItem(
                            "1", selectedSizeId.value, null, null, null, null,
                            ArrayList(modifierItems.value.optionalIngredient), ArrayList(modifierItems.value.includedIngredient),
                            item.description, item.menuImage, item.bgColor, item.isVeg, null,
                            ArrayList(modifierItems.value.requiredIngredient),
                            ArrayList(modifierItems.value.allergiesAdd), null, item.menuDiscountPrice,
                            item.menuPrice, item.isPizza, null, null, item.menuName,
                            item.preparationTime, item.id, item.isActive, null
                        )
                        // The tax percentage is set after construction and copied from the clicked
                        // item.
                        selectedDataItem.total_tax_percentage = item.total_tax_percentage
                        selectedMenuItem.value = selectedDataItem
                        showIngredientScreen.value = true
                    }
                } else {
                    // The local size dialog reads these entities rather than servingSizesList.
                    servingSizesOffList.value = servingSizes
                    selectedMenuItem.value = item
                    showSizeDialog.value = true
                }
            }
        }
    }
}
