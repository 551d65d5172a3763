/*
 * Adapts a per-entity content-type lambda to the index-based form a lazy list expects, by looking
 * up items[index].
 */
package com.torvirio.app.ui.screens.menu

import com.torvirio.app.data.db.MenuServingSizeEntity

class SizeSelectionItemContentType(
    private val contentType: (MenuServingSizeEntity) -> Any?,
    private val items: List<MenuServingSizeEntity>
) : kotlin.jvm.functions.Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
