package com.torvirio.app.ui.screens.menu

/**
 * Receives the lookup result; an empty name keeps whatever was typed.
 */
internal class CustomerNameChangeHandler(
    private val customerNameInput: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(name: String) {
        // Only fill in the name when the lookup returned one
        if (name.isNotEmpty()) {
            writeCustomerName(customerNameInput, name)
        }
    }
}
