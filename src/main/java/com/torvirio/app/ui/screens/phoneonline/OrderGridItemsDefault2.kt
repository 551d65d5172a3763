/*
 * Turns an index into a key by passing items[index] to key.
 */
package com.torvirio.app.ui.screens.phoneonline

private class OrderGridItemsDefault2(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
