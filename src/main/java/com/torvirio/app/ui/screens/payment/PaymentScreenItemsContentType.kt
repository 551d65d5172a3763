package com.torvirio.app.ui.screens.payment

/**
 * Lambda that returns a content-type for the item at the given index.
 */
class PaymentScreenItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * The index must be valid for items; a null result is passed on unchanged.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
