/*
 * A no-argument callback bound to one driver. Invoking it stores that driver in selectedDriver,
 * replacing any earlier choice.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.misc.DriverDataList

internal class PhoneOnlineSelectDriver(
    private val driver: DriverDataList,
    private val selectedDriver: MutableState<DriverDataList?>
) : () -> Unit {
    override fun invoke() {
        selectedDriver.value = driver
    }
}
