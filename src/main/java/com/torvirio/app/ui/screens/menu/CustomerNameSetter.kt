/*
 * Writes each value it receives into the customer name state unchanged, including empty strings.
 */
package com.torvirio.app.ui.screens.menu

internal class CustomerNameSetter(
    private val customerNameInput: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        writeCustomerName(customerNameInput, value)
    }
}
