/*
 * Turns a span function over items into one over indexes. It passes the grid's span scope through
 * unchanged together with the item at that index, so the given function chooses each span by item.
 * An out-of-range index throws from List.get.
 */
package com.torvirio.app.ui.screens.table

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import kotlin.jvm.internal.Lambda

class ReservationItemSpanLambda(
    private val span: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>,
    private val items: List<Any?>
) : Lambda<GridItemSpan>(2), Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return this.span.invoke(scope, this.items.get(index))
    }
}
