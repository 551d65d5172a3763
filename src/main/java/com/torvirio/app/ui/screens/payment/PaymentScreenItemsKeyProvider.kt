package com.torvirio.app.ui.screens.payment

/**
 * Lambda that derives a lazy list key from the item at the given index.
 */
class PaymentScreenItemsKeyProvider(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * The index must be valid for items, and key must not return null for any item.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
