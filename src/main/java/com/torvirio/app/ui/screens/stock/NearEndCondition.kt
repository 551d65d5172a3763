/*
 * Reports whether the list has scrolled within ten items of its end, for use as a paging trigger.
 */
package com.torvirio.app.ui.screens.stock

import androidx.compose.foundation.lazy.LazyListState

internal class NearEndCondition(private val listState: LazyListState) : () -> Boolean {
    public override fun invoke(): Boolean {
        val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        val total = listState.layoutInfo.totalItemsCount
        // With 50 items, a last visible index of 40 gives true and 39 gives false; with nothing
        // visible the index falls back to 0.
        return total > 0 && lastVisible >= total - 10
    }
}
