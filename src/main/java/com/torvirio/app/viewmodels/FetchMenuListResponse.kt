/*
 * Routes a menu-list response by code: 200 publishes it, 201 and 202 change nothing, and 999 sets
 * a SESSION_EXPIRED marker.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.menu.MenuListResponse

internal fun MenuViewModel.fetchMenuListResponse(res: MenuListResponse?) {
        // A null response gives a null code, so it falls through to else and the default message
        // is used.
        when (res?.code) {
            200 -> _menuList.value = res
            201, 202 -> { }
            999      -> _errorMessage.value = "SESSION_EXPIRED"
            else     -> _errorMessage.value = res?.message ?: "Failed to load customers"
        }
    }
