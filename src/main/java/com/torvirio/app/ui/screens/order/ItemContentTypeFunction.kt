/*
 * Maps a list index to the content type of the item there.
 */
package com.torvirio.app.ui.screens.order

class ItemContentTypeFunction(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (
    Int
) -> Any? {
    override fun invoke(idx: Int): Any? = contentType(items[idx])
}
