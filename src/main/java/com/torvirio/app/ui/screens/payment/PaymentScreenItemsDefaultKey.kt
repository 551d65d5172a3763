package com.torvirio.app.ui.screens.payment

/**
 * Default lambda for lazy list items — returns null for any item.
 */
class PaymentScreenItemsDefaultKey : (Any?) -> Any? {
    /**
     * Always null for any item, including null items, so no item gets its own key.
     */
    override fun invoke(p1: Any?): Any? = null
}
