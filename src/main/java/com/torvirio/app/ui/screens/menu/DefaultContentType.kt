/*
 * Item-to-content-type function that returns null for every item, whatever it is given.
 */
package com.torvirio.app.ui.screens.menu

public object DefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
