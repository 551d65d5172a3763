package com.torvirio.app.ui.screens.orderhistory

private class ItemsIndexedNullKey(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // The item is looked up, but no content type is ever given.
    override fun invoke(index: Int): Any? {
        // Still throws for an out-of-range index, even though the value is discarded.
        items[index]
        return null
    }
}
