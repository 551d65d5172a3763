/*
 * Turns a per-entity key lambda into an index-based key lookup over the same items list.
 */
package com.torvirio.app.ui.screens.menu

import com.torvirio.app.data.db.MenuServingSizeEntity

class SizeSelectionItemKey(
    private val key: (MenuServingSizeEntity) -> Any,
    private val items: List<MenuServingSizeEntity>
) : kotlin.jvm.functions.Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
