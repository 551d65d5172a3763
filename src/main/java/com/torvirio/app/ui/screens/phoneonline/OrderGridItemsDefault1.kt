/*
 * Ignores its argument and always returns null for any input.
 */
package com.torvirio.app.ui.screens.phoneonline

private object OrderGridItemsDefault1 : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
