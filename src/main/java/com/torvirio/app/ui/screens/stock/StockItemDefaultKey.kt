/*
 * Key function that returns null for every stock item it is given.
 */
package com.torvirio.app.ui.screens.stock

import com.torvirio.app.data.model.misc.DataItem

internal object StockItemDefaultKey : (DataItem) -> Any? {
    public operator override fun invoke(item: DataItem): Any? = null
}
