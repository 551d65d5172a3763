package com.torvirio.app.viewmodels

import com.torvirio.app.data.db.MenuEntity

internal fun MenuViewModel.loadMenuItemsSuccess(localMenus: List<MenuEntity>, filter: String?) {
    // Loading ends before mapping, so the flag is cleared even if mapping throws.
    _isLoading.value = false
    // The one MenuEntity → MenuDataItem mapping (it keeps is_jain, which the "jain" filter reads).
    val menus = localMenus.map { it.toMenuDataItem() }
    // Only the filtered list is published.
    _menuItems.value = applyMenuFoodFilter(menus, filter)
}
