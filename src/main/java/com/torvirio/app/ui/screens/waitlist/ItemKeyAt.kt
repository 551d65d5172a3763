/*
 * Adapts a per-item key function to index-based lookup; the returned key must be non-null.
 */
package com.torvirio.app.ui.screens.waitlist

import com.torvirio.app.data.model.misc.AssignTableItem

class ItemKeyAt(
    private val key: (AssignTableItem) -> Any,
    private val items: List<AssignTableItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
