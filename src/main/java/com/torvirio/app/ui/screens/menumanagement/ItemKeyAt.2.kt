package com.torvirio.app.ui.screens.menumanagement

/** Maps an index to the key of the item at that index. */
internal class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Index must be valid for items, and key must return a unique value for each item.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
