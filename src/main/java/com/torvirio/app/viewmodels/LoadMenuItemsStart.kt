/*
 * Raises the loading flag that the menu load result handlers later clear.
 */
package com.torvirio.app.viewmodels

internal fun MenuViewModel.loadMenuItemsStart() {
    _isLoading.value = true
}
