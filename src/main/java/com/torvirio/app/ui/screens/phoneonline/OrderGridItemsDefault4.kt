/*
 * Gets an index's content type by passing items[index] to contentType, which may return null.
 */
package com.torvirio.app.ui.screens.phoneonline

private class OrderGridItemsDefault4(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
