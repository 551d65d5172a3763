/*
 * A key lambda that returns null for every assign-table item.
 */
package com.torvirio.app.ui.screens.waitlist

import com.torvirio.app.data.model.misc.AssignTableItem

object DefaultItemKey : (AssignTableItem) -> Any? {
    override fun invoke(item: AssignTableItem): Any? = null
}
