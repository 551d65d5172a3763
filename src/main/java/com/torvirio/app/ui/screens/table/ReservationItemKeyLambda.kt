/*
 * Turns a key function over items into one over indexes. It uses List.get, so an out-of-range
 * index throws.
 */
package com.torvirio.app.ui.screens.table

import kotlin.jvm.internal.Lambda

class ReservationItemKeyLambda(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>
) : Lambda<Any>(1), Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return this.key.invoke(this.items.get(index))
    }
}
