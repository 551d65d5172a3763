/*
 * Turns a key function that takes an index and an item into a key lookup by index alone.
 */
package com.torvirio.app.ui.screens.orderhistory

private class ItemsIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
