package com.torvirio.app.ui.screens.payment

// Builds a lazy-list item key from the index and the item stored at that index.
private class IndexedItemKey(private val key: (Int, Any?) -> Any, private val items: List<Any>) : (Int) -> Any {
    /**
     * index must be below items.size, or items[index] throws.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
