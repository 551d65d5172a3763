/*
 * Logs in as cashier, calls fetchAllDrivers with AppPreferences, and checks the reply code and
 * each seeded driver's name and active flag, in order.
 */
package com.torvirio.app.ui.screens.driver

import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.viewmodels.emailLogin
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test

class DriverScreenTest {
    /** Job 4: the Driver screen's request lists the branch's seeded drivers with their status. */
    @Test
    fun `the driver list shows the seeded drivers`() {
        emailLogin("cashier@trattoriaverde.in", "cashier123")
        // fetchAllDrivers is not a suspend call; its reply, its data and each item in it may be
        // null, hence the !!.
        val reply = fetchAllDrivers(AppPreferences)!!
        assertEquals(200, reply.code)
        assertEquals(
            listOf("Arjun Mehta Y", "Kavya Nair Y", "Rohan Das N"),
            reply.data!!.map { "${it!!.name} ${it.isActive}" }
        )
    }
}
