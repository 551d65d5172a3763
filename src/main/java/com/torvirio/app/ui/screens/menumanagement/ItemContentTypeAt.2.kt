package com.torvirio.app.ui.screens.menumanagement

/** Maps an index to the content type of the item at that index. */
internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Items whose content types are equal may reuse each other's compositions.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
