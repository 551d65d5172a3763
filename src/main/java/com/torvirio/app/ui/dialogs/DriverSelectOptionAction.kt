/*
 * A no-argument callback fixed to one driver pair; invoking it passes that pair and the held state
 * to setSelectedDriver.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

internal class DriverSelectOptionAction(
    private val driver: Pair<String, String>,
    private val selectedState: MutableState<Pair<String, String>?>
) : () -> Unit {
    override fun invoke() {
        setSelectedDriver(selectedState, driver)
    }
}
