/*
 * Tests the login view model and provides two helpers that other view-model and screen tests
 * import: a polling waitFor and an email login that blocks until the success callback runs. The
 * field checks run synchronously, so their messages are asserted immediately. The server's refusal
 * arrives asynchronously and is polled for.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.TestServer
import com.torvirio.app.data.preferences.AppPreferences
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test

/** Polls [done] for up to 15 s (builds share the machine). */
internal fun waitFor(done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 15_000
    // Returns true as soon as done() holds, or false once the deadline has passed, so callers wrap
    // the result in assertTrue.
    while (!done()) {
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(20)
    }
    return true
}

/** Logs in by email as LoginScreen does; returns the flag handed to onSuccess. */
internal fun emailLogin(email: String, password: String): String? {
    TestServer.start()
    var flag: String? = null
    val done = CountDownLatch(1)
    // Only the success callback counts the latch down, so a refused login waits out the five
    // seconds and fails the assertion.
    LoginViewModel().validateAndLogin(email, password) { flag = it; done.countDown() }
    assertTrue(done.await(5, TimeUnit.SECONDS), "login of $email did not succeed")
    return flag
}

class LoginViewModelTest {
    @Test
    fun `login checks the fields, shows the server's refusal and stores the session`() {
        TestServer.start()
        val vm = LoginViewModel()
        vm.validateAndLogin("", "x") {}
        assertEquals("Please enter email address", vm.errorMessage.value)
        vm.validateAndLogin("manager@", "x") {}
        assertEquals("Please enter valid email address", vm.errorMessage.value)
        vm.validateAndLogin("manager@trattoriaverde.in", " ") {}
        assertEquals("Please enter password", vm.errorMessage.value)

        // Clearing the validation message lets the poll below end only on the server's message.
        vm.clearMessages()
        vm.validateAndLogin("manager@trattoriaverde.in", "wrong") {}
        assertTrue(waitFor { vm.errorMessage.value.isNotEmpty() })
        assertEquals("Invalid email or password", vm.errorMessage.value)
        // A machine without a binding id sends an empty device id, not "null"
        assertEquals(vm.getDeviceBindingId() ?: "", AppPreferences.deviceID)

        // Reset to false so that the assertion below proves the successful login set the flag.
        AppPreferences.isLogin = false
        assertEquals("N", emailLogin("manager@trattoriaverde.in", "manager123"))
        assertTrue(AppPreferences.isLogin)
        // The stored token is expected to be 32 characters long.
        assertEquals(32, AppPreferences.token?.length)
        assertEquals("Priya Sharma", AppPreferences.fullname)
    }
}
