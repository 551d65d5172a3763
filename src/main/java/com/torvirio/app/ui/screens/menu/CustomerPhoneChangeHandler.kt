/*
 * Handles edits to the phone field. It keeps only the digits, stores them, and looks up the
 * customer once enough digits are present, filling in the name when one is found.
 */
package com.torvirio.app.ui.screens.menu

internal class CustomerPhoneChangeHandler(
    private val viewModel: com.torvirio.app.viewmodels.MenuViewModel,
    private val customerPhone: androidx.compose.runtime.MutableState<String>,
    private val countryCode: androidx.compose.runtime.MutableState<String>,
    private val customerNameInput: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(input: String) {
        val digits = input.filter { it.isDigit() }
        writeCustomerPhone(customerPhone, digits)
        // Every edit that leaves four or more digits starts a new lookup. For example, "+1-555" is
        // stored as "1555" and is looked up.
        if (readCustomerPhone(customerPhone).length >= 4) {
            viewModel.lookupCustomer(readCustomerPhone(customerPhone), readCountryCode(countryCode), CustomerNameChangeHandler(customerNameInput))
        }
    }
}
