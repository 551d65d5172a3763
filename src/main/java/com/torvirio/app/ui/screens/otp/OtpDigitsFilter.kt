/*
 * Stores only the digits of OTP input of at most six characters, so "12a" becomes "12", and
 * ignores longer input.
 */
package com.torvirio.app.ui.screens.otp

import androidx.compose.runtime.MutableState

internal class OtpDigitsFilter(private val otpCode: MutableState<String>) {
    operator fun invoke(value: String) {
        if (value.length <= 6) otpCode.value = value.filter { it.isDigit() }
    }
}
