package com.torvirio.app.viewmodels

import com.torvirio.app.data.db.MenuEntity
import com.torvirio.app.data.model.menu.MenuDataItem

private fun MenuViewModel.loadMenuItemsSuccess(localMenus: List<MenuEntity>, filter: String?) {
    // Loading ends before mapping, so the flag is cleared even if mapping throws.
    _isLoading.value = false
    val menus = localMenus.map {
        MenuDataItem(
            id = it.id,
            image = it.menu_image,
            price = it.menu_price,
            is_active = it.is_active,
            is_veg = it.is_veg,
            is_jain = it.is_jain,
            price_flag = it.price_flag,
            menu_name = it.menu_name,
            description = it.description,
            out_of_stock = it.out_of_stock
        )
    }
    // Only the filtered list is published.
    _menuItems.value = applyMenuFoodFilter(menus, filter)
}
