/*
 * Turns a content-type function over items into one over indexes by looking up the item at each
 * index; an out-of-range index throws.
 */
package com.torvirio.app.ui.screens.table

import kotlin.jvm.internal.Lambda

class ReservationItemContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return this.contentType.invoke(this.items.get(index))
    }
}
