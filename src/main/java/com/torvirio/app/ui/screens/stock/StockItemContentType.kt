/*
 * Adapts a per-item content-type function to an index-based one by looking the item up in items;
 * an index outside the list throws.
 */
package com.torvirio.app.ui.screens.stock

import com.torvirio.app.data.model.misc.DataItem

internal class StockItemContentType(private val contentType: (DataItem) -> Any?, private val items: List<DataItem>) : (Int) -> Any? {
    public operator override fun invoke(index: Int): Any? = contentType(items[index])
}
