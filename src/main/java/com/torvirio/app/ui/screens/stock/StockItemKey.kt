/*
 * Turns a per-item key function into an index-based lookup over items, the same way
 * StockItemContentType does for content types.
 */
package com.torvirio.app.ui.screens.stock

import com.torvirio.app.data.model.misc.DataItem

private class StockItemKey(private val key: (DataItem) -> Any?, private val items: List<DataItem>) : (Int) -> Any? {
    public operator override fun invoke(index: Int): Any? = key(items[index])
}
