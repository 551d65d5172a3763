/*
 * Returns the index of the last visible grid item, or null when no item is visible.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.foundation.lazy.grid.LazyGridState

internal class PhoneOnlineLastVisibleIndex(
    private val gridState: LazyGridState
) : () -> Int? {
    override fun invoke(): Int? {
        return gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
    }
}
