/*
 * Passes each message and error flag unchanged to the wrapped showSnack callback.
 */
package com.torvirio.app.ui.screens.phoneonline

internal class GridSnackForwarder(private val showSnack: (String, Boolean) -> Unit) : (String, Boolean) -> Unit {
    override fun invoke(msg: String, isError: Boolean) = showSnack(msg, isError)
}
