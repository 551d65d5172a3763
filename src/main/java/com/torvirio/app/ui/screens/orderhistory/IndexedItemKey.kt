/*
 * Turns a key function that takes an index and an order into a per-index key by looking up the
 * order at that index in items.
 */
package com.torvirio.app.ui.screens.orderhistory

import com.torvirio.app.data.model.misc.MobileOrderItem

internal class IndexedItemKey(
    private val key: (Int, MobileOrderItem) -> Any,
    private val items: List<MobileOrderItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
