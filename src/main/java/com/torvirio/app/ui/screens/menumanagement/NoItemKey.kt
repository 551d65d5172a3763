package com.torvirio.app.ui.screens.menumanagement

/** Default content type — returns null for every item. */
internal object NoItemKey : (Any?) -> Any? {
    /**
     * A null content type puts every item into one shared reuse group.
     */
    @Suppress("UNUSED_PARAMETER")
    override fun invoke(item: Any?): Any? = null
}
