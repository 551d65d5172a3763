/*
 * Maps a list index to the selector's key for that item.
 */
package com.torvirio.app.ui.screens.menu

class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
