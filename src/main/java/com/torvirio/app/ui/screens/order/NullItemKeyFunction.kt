/*
 * Key or type function that ignores its item and always returns null.
 */
package com.torvirio.app.ui.screens.order

object NullItemKeyFunction : (Any?) -> Void? {
    override fun invoke(item: Any?) = null
}
