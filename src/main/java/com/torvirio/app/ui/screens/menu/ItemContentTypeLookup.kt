/*
 * Maps a list index to its item's content type through the selector.
 */
package com.torvirio.app.ui.screens.menu

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
