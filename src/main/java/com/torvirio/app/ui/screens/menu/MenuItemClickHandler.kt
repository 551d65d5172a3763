/*
 * Decides what happens when a menu item is tapped, and then either adds it to the cart or opens
 * customisation. The click handler takes the item's serving sizes from the item itself when
 * prefs.cloudMenu is "Y", or from the local database otherwise. With those sizes it shows an
 * error, the price dialog or the size dialog, or goes ahead with the single size. On the local
 * path, addOrCustomise sets selectedMenuID before calling checkModifier, which reads that id.
 * checkModifier fills modifierItems from the DAOs, and addOrCustomise uses the result either to
 * call addItemToCart or to open the ingredient screen. All results reach the screen only through
 * the Compose MutableState holders passed in.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.db.MenuServingSizeDao
import com.torvirio.app.data.db.ModifierGroupDao
import com.torvirio.app.data.db.ModifierIngredientDao
import com.torvirio.app.data.db.ModifierSizeDao
import com.torvirio.app.data.db.OptionDao
import com.torvirio.app.data.db.OptionGroupDao
import com.torvirio.app.data.model.menu.AllergiesArrayItem
import com.torvirio.app.data.model.menu.IncludedIngredientItem
import com.torvirio.app.data.model.menu.ModifireArrayItem
import com.torvirio.app.data.model.menu.OptionalIngredientItem
import com.torvirio.app.data.model.menu.RequiredIngredientItem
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
     * Exactly one outcome runs per tap, and every branch only writes state or starts a view model
     * call.
     */
    override fun invoke() {
        if (prefs.cloudMenu == "Y") {
            // Both a null and an empty size list stop here with the error snackbar, before the
            // price flag is looked at.
            if (item.size.isNullOrEmpty()) {
                snackMsg.value = "This item has no serving size"
                snackIsError.value = true
                return
            }
            // An open-price item shows the price dialog even when it has several sizes, so the
            // size choice is skipped on this path.
            if (item.priceFlag == "Y") {
                selectedMenuItem.value = item
                showPriceDialog.value = true
            } else {
                val sizeList = item.size ?: emptyList()
                // With one size, the view model's fetchMenuListApi is called with that size's id
                // and "sizeSelection" instead of addOrCustomise, so the cloud path never reads
                // local modifiers here.
                if (sizeList.size == 1) {
                    val serving_size_id = sizeList[0].servingSizeId.toString()
                    if (prefs.cloudMenu == "Y") {
                        viewModel.fetchMenuListApi(1, item.id.toString(), "sizeSelection", serving_size_id ?: "", "", "", 0)
                    }
                } else {
                    // The non-null assertion holds because the empty and null cases returned
                    // above.
                    servingSizesList.value = item.size!!
                    showSizeDialog.value = true
                }
            }
        } else {
            // Rows are deduplicated by serving_size_id, keeping the first of each, so the same
            // size repeated in the table counts once. For example, rows for sizes 3, 3 and 5 leave
            // two sizes and open the dialog.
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
                    // The chosen size is also stored in preferences as well as in selectedSizeId.
                    prefs.selectedSize = selectedSizeId.value
                    addOrCustomise(item, viewModel, snackMsg, snackIsError, selectedSizeId, selectedMenuID, items, modifierItems, selectedMenuItem, showIngredientScreen)
                } else {
                    // Unlike the cloud branch, the database rows go to servingSizesOffList, and
                    // the item is recorded so the dialog knows which item the size is for.
                    servingSizesOffList.value = servingSizes
                    selectedMenuItem.value = item
                    showSizeDialog.value = true
                }
            }
        }
    }
}

/**
 * The serving size is chosen (selectedSizeId): adds the item at once when it has no modifiers or
 * options, else opens the ingredient screen with a copy of the item carrying them.
 */
internal fun addOrCustomise(
    item: MenuDataItem,
    viewModel: MenuViewModel,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>,
    selectedSizeId: MutableState<String>,
    selectedMenuID: MutableState<String>,
    items: MutableState<List<DataItem>>,
    modifierItems: MutableState<ModifierItemsState>,
    selectedMenuItem: MutableState<MenuDataItem>,
    showIngredientScreen: MutableState<Boolean>
) {
    selectedMenuID.value = item.id.toString()
    // items is emptied each time an item goes through this path, before any modifiers are loaded.
    items.value = ArrayList()
    // checkModifier also fills modifierItems, which the else branch then reads, so it must run
    // before that branch.
    if (checkModifier(selectedMenuID, selectedSizeId, modifierItems)) {
        // With nothing to choose, the item is added with the chosen size, an empty note, no
        // modifiers and its price flag (empty when null) as openPrice.
        addItemToCart(viewModel, selectedSizeId, snackMsg, snackIsError, item, selectedSizeId.value, "", JSONArray(), item.priceFlag ?: "")
    } else {
        // The copy keeps the item's display, price and id fields and carries the chosen size and
        // fresh ArrayList copies of the loaded modifier groups and allergies. Its other slots are
        // null.
        val selectedDataItem = MenuDataItem(
            "1", selectedSizeId.value, null, null, null, null,
            ArrayList(modifierItems.value.optionalIngredient), ArrayList(modifierItems.value.includedIngredient),
            item.description, item.menuImage, item.bgColor, item.isVeg, null,
            ArrayList(modifierItems.value.requiredIngredient),
            ArrayList(modifierItems.value.allergiesAdd), null, item.menuDiscountPrice,
            item.menuPrice, item.isPizza, null, null, item.menuName,
            item.preparationTime, item.id, item.isActive, null
        )
        // Set after construction because the tax percentage is not a constructor argument here.
        selectedDataItem.total_tax_percentage = item.total_tax_percentage
        selectedMenuItem.value = selectedDataItem
        showIngredientScreen.value = true
    }
}

/**
 * Reads the item's modifier groups (with their options at the chosen size's price) and its option
 * groups (allergies) from the local database into [modifierItems]; true when it has none.
 */
internal fun checkModifier(
    selectedMenuID: MutableState<String>,
    selectedSizeId: MutableState<String>,
    modifierItems: MutableState<ModifierItemsState>
): Boolean {
    val menuId = selectedMenuID.value
    val required = ArrayList<RequiredIngredientItem>()
    val optional = ArrayList<OptionalIngredientItem>()
    val included = ArrayList<IncludedIngredientItem>()
    // menuId must parse as an Int, or toInt throws NumberFormatException. Only the first row of
    // each modifier_group_id is used.
    ModifierIngredientDao.getMenuModifier(menuId.toInt()).distinctBy { it.modifier_group_id }.forEach { g ->
        val type = g.ingredient_type ?: ""
        val options = ModifierGroupDao.getModifierGroup(g.modifier_group_id, menuId.toInt(), type).map { m ->
            val sizePrice = ModifierSizeDao.getModifierSizeById(menuId, selectedSizeId.value, m.modifier_id.toString())
                .firstOrNull()?.serving_size_prices
            ModifireArrayItem(
                modifierType = m.modifier_type, modifierId = m.modifier_id?.toString(), modifierGroupId = g.modifier_group_id.toString(),
                id = m.id.toString(), modifirePrice = sizePrice ?: m.modifire_price, set_default = m.set_default,
                modifireName = m.modifire_name, count = m.count_qty, total_tax_percentage = m.total_tax_percentage ?: ""
            )
        }
        val groupId = g.modifier_group_id.toString()
        // Any type other than "required" or "included", the empty default included, puts the group
        // in optional. Only required and optional groups pass min_vale.
        when (type) {
            "required" -> required.add(RequiredIngredientItem(groupId, g.free_modifier, g.min_vale, g.modifier_group_name, g.max_vale, ArrayList(options), type))
            "included" -> included.add(IncludedIngredientItem(groupId, g.free_modifier, g.modifier_group_name, g.max_vale, ArrayList(options), type))
            else -> optional.add(OptionalIngredientItem(groupId, g.free_modifier, g.modifier_group_name, g.max_vale, g.min_vale, ArrayList(options), type))
        }
    }
    // Each option of each option group becomes one allergy entry tagged with its group name, with
    // its flag starting false.
    val allergies = OptionGroupDao.getByMenuId(menuId).flatMap { group ->
        OptionDao.getByGroupId(group.id).map { AllergiesArrayItem(it.id, it.option_name, false, group.group_name) }
    }
    modifierItems.value = ModifierItemsState(required, optional, included, allergies)
    // True only when all four lists are empty. For example, a single allergy option is enough to
    // send the item to the ingredient screen.
    return required.isEmpty() && optional.isEmpty() && included.isEmpty() && allergies.isEmpty()
}

/** Adds the item to the cart; on success the cart is reloaded. Either way the outcome shows in the snackbar. */
internal fun addItemToCart(
    viewModel: MenuViewModel,
    selectedSizeId: MutableState<String>,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>,
    item: MenuDataItem,
    sizeId: String,
    note: String,
    modifiers: JSONArray,
    openPrice: String,
    extraOptions: JSONArray = JSONArray()
) {
    // An empty sizeId falls back to selectedSizeId, and a null item id is sent as an empty string.
    // On success the cart is refreshed before the "added" message is shown.
    viewModel.addToCart(
        menuId = item.id ?: "", sizeId = sizeId.ifEmpty { selectedSizeId.value }, note = note, modifiers = modifiers,
        openPrice = openPrice, extraOptions = extraOptions,
        onSuccess = { viewModel.viewCart(); snackMsg.value = "${item.menuName} added"; snackIsError.value = false },
        onError = { snackMsg.value = it; snackIsError.value = true }
    )
}
