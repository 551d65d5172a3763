/*
 * Checks OTP verification after a login that needs it: emailLogin returning "Y" marks the account
 * unverified, then verifyOtp is tried with a wrong code and a right one.
 */
package com.torvirio.app.ui.screens.otp

import androidx.compose.runtime.mutableStateOf
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.viewmodels.emailLogin
import com.torvirio.app.viewmodels.waitFor
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.jupiter.api.Test

class OtpVerifyTest {
    @Test
    fun `an unverified login asks for the OTP, a wrong code is refused, the right one verifies`() {
        assertEquals("Y", emailLogin("staff@trattoriaverde.in", "staff123"))
        val error = mutableStateOf("")
        val verified = CountDownLatch(1)
        // verifyOtp runs on the Main dispatcher and signals success through its callback. The
        // CountDownLatch lets the test wait up to five seconds for it, while a refusal shows up in
        // error.
        val verify = { code: String ->
            verifyOtp(CoroutineScope(Dispatchers.Main), mutableStateOf(code), error, { verified.countDown() },
                mutableStateOf(false), AppPreferences, AppPreferences.contactNumber ?: "", AppPreferences.countrycode ?: "")
        }
        verify("111111")
        assertTrue(waitFor { error.value.isNotEmpty() })
        assertEquals("Invalid OTP", error.value)
        verify("246810")
        assertTrue(verified.await(5, TimeUnit.SECONDS))
    }
}
