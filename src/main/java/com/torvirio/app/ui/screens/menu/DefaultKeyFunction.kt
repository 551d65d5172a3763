package com.torvirio.app.ui.screens.menu

// Key selector used when no item key is given; it always yields no key
object DefaultKeyFunction : (Any?) -> Nothing? {
    /**
     * p1 is ignored, so every item gets the same null key.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
