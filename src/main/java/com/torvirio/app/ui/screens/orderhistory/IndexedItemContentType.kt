/*
 * Reports a null content type for each row index, so all rows share one content type.
 */
package com.torvirio.app.ui.screens.orderhistory

import com.torvirio.app.data.model.misc.MobileOrderItem

internal class IndexedItemContentType(
    private val items: List<MobileOrderItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
