/*
 * Behaves like PhoneOnlineSelectDriver: it captures one driver and, when invoked, writes it into
 * selectedDriver, overwriting the previous selection.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.misc.DriverDataList

internal class PhoneOnlineSelectDriverOther(
    private val driver: DriverDataList,
    private val selectedDriver: MutableState<DriverDataList?>
) : () -> Unit {
    override fun invoke() {
        selectedDriver.value = driver
    }
}
