/*
 * Wraps resendOtp as a click handler that keeps the coroutine scope, preferences, mobile number,
 * country code, and the resend timer and availability states, then hands them to resendOtp on each
 * invoke.
 */
package com.torvirio.app.ui.screens.otp

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

internal class ResendOtpClick(private val scope: CoroutineScope, private val prefs: AppPreferences, private val mobile: String,
                     private val countryCode: String, private val resendTimer: MutableState<Int>,
                     private val canResend: MutableState<Boolean>) {
    operator fun invoke() {
        resendOtp(scope, prefs, mobile, countryCode, resendTimer, canResend)
    }
}
