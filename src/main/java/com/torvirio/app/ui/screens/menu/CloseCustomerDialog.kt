/*
 * Hides the customer dialog by setting its shared visibility state to false.
 */
package com.torvirio.app.ui.screens.menu

internal class CloseCustomerDialog(
    private val showCustomerDialog: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showCustomerDialog.value = false
    }
}
