/*
 * A function that ignores its argument and always returns null.
 */
package com.torvirio.app.ui.screens.table

object ReservationNullKeyLambda : Function1<Any?, Nothing?> {
    override fun invoke(obj: Any?): Nothing? {
        return null
    }
}
