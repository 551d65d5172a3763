/*
 * Maps a list index to the key of the item there.
 */
package com.torvirio.app.ui.screens.order

class ItemKeyFunction(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(idx: Int): Any = key(items[idx])
}
