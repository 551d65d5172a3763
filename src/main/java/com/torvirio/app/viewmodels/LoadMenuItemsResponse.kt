/*
 * Clears the loading flag for any reply, null included. Only code 200 replaces the menu items,
 * with null entries dropped before filtering.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.menu.MenuListResponse

internal fun MenuViewModel.loadMenuItemsResponse(res: MenuListResponse?, filter: String?) {
    _isLoading.value = false
    if (res?.code == 200) {
        _menuItems.value = applyMenuFoodFilter(res.data?.filterNotNull() ?: emptyList(), filter)
    }
}
