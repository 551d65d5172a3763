/*
 * Drives PinViewModel after an email login through a wrong then a right PIN, a clock-in, and a
 * logout. Each result is checked through the view model's message flows or through AppPreferences.
 * Callback results are awaited on a CountDownLatch limited to five seconds, so a callback that
 * never fires fails the test instead of hanging it.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.preferences.AppPreferences
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test

class PinViewModelTest {
    private val manager = "manager@trattoriaverde.in"

    @Test
    fun `the right PIN unlocks, a wrong one shows the message`() {
        emailLogin(manager, "manager123")
        val vm = PinViewModel()
        // The callback is left empty because the wrong PIN's outcome is read from errorMessage,
        // which is then waited on until it is non-empty.
        vm.pinLoginAPI("0000") {}
        assertTrue(waitFor { vm.errorMessage.value.isNotEmpty() })
        assertEquals("Invalid PIN", vm.errorMessage.value)

        val done = CountDownLatch(1)
        // The latch counts down in the success callback, so AppPreferences.isPinLogin is read only
        // after the login has finished.
        vm.pinLoginAPI("1234") { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertTrue(AppPreferences.isPinLogin)
    }

    @Test
    fun `clock in shows the server's message and hands back the type`() {
        emailLogin(manager, "manager123")
        val vm = PinViewModel()
        var type: String? = null
        val done = CountDownLatch(1)
        // The callback hands back the clock type, which is captured in type before the latch is
        // released, so it can be compared once await returns.
        vm.clockInAPI("1234", "clockin", "2025-06-02 09:00:00") { type = it; done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals("clockin", type)
        assertEquals("Clock in recorded for Priya Sharma at 2025-06-02 09:00:00", vm.successMessage.value)
    }

    @Test
    fun `logout clears the session`() {
        emailLogin(manager, "manager123")
        val done = CountDownLatch(1)
        PinViewModel().logoutAPI { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertFalse(AppPreferences.isLogin)
        assertEquals("", AppPreferences.token)
    }
}
