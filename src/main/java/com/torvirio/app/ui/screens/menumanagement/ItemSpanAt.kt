/*
 * Turns a span function that takes an item into the index-based lambda that lazy grid spans
 * expect, by reading items[index] and forwarding it with the scope.
 */
package com.torvirio.app.ui.screens.menumanagement

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Adapter that adapts LazyGridItemSpanScope to index-based span. */
internal class ItemSpanAt(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Throws if index is outside items.
     */
    override fun invoke(
        scope: LazyGridItemSpanScope, index: Int,
    ): GridItemSpan = span(scope, items[index])
}
