/*
 * Adapts a per-item content-type function to the index-based form a lazy list asks for.
 */
package com.torvirio.app.ui.screens.waitlist

import com.torvirio.app.data.model.misc.AssignTableItem

class ItemContentTypeAt(
    private val contentType: (AssignTableItem) -> Any?,
    private val items: List<AssignTableItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
