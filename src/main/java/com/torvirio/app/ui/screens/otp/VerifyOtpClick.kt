/*
 * Wraps verifyOtp as a click handler that holds the entered code, error and loading states, the
 * success callback, preferences, mobile number and country code.
 */
package com.torvirio.app.ui.screens.otp

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope

internal class VerifyOtpClick(private val scope: CoroutineScope, private val otpCode: MutableState<String>,
                     private val errorMsg: MutableState<String>, private val onOtpVerified: () -> Unit,
                     private val isLoading: MutableState<Boolean>, private val prefs: AppPreferences,
                     private val mobile: String, private val countryCode: String) {
    operator fun invoke() {
        // The state holders themselves are passed, so verifyOtp can read and update them.
        verifyOtp(scope, otpCode, errorMsg, onOtpVerified, isLoading, prefs, mobile, countryCode)
    }
}
