package com.torvirio.app.ui.components

/**
 * Clears the search field by reporting an empty value.
 */
internal class TruffleSearchFieldLambda(
    private val onValueChange: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Clearing sends an empty string, never null, since onValueChange takes non-null String.
        onValueChange("")
                }
    }
