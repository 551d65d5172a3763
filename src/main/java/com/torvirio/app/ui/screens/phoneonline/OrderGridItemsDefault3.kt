/*
 * Adapts a per-item span function to an index-based one: it looks up items[index] and forwards it
 * with the unchanged scope.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class OrderGridItemsDefault3(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan = span.invoke(scope, items[index])
}
