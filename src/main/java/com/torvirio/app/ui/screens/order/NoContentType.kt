/*
 * Content-type function that returns null for every item, whatever its value.
 */
package com.torvirio.app.ui.screens.order

internal object NoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
