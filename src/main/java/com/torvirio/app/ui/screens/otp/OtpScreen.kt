/*
 * Shows a one-time-code entry card, makes the user wait a 60-second countdown before offering a
 * resend, and sends verify and resend requests to the backend. OtpScreen keeps its screen state in
 * MutableState holders and passes those holders, not their values, to the click handlers.
 * verifyOtp and resendOtp take the same kinds of holders and write their results back through
 * .value, which makes the composable redraw. verifyOtp sends the token, mobile, country code and
 * code, then goes on to onOtpVerified, to a session logout, or to an error message. resendOtp
 * hides the resend link, repeats the request and restarts the countdown.
 */
package com.torvirio.app.ui.screens.otp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.utils.SessionManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

@Composable
fun OtpScreen(
    mobile: String,
    countryCode: String? = "+91",
    onOtpVerified: () -> Unit,
    onNavigateBack: () -> Unit
) {
    // This scope is tied to the composition, so coroutines launched in it by the handlers are
    // cancelled when OtpScreen leaves the screen.
    val scope = rememberCoroutineScope()
    // prefs is the AppPreferences object itself; the handlers read its token only when they build
    // a request.
    val prefs = AppPreferences
    // Each value is kept as a MutableState holder as well as a delegated var, so code outside this
    // function can write to it through .value and trigger recomposition.
    val otpCodeState = remember { mutableStateOf("") }
    var otpCode by otpCodeState
    val isLoadingState = remember { mutableStateOf(false) }
    var isLoading by isLoadingState
    val errorMsgState = remember { mutableStateOf("") }
    var errorMsg by errorMsgState
    // The countdown starts at 60 seconds, and canResend stays false until it reaches zero.
    val resendTimerState = remember { mutableStateOf(60) }
    var resendTimer by resendTimerState
    val canResendState = remember { mutableStateOf(false) }
    var canResend by canResendState

    // The Unit key makes this loop run once per entry into composition, not on every
    // recomposition. It counts 60, 59 … 0 at one-second steps, about a minute in all, and then
    // turns on the resend link. resendOtp can only run once canResend is true, which happens only
    // after this loop ends, so the two countdowns never decrement the same state at once.
    LaunchedEffect(Unit) {
        while (resendTimer > 0) {
            delay(1000)
            resendTimer--
        }
        canResend = true
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        Card(
            modifier = Modifier
                .width(420.dp)
                .wrapContentHeight(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
        ) {
            Column(
                modifier = Modifier.padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .background(
                            color = orangeColor.copy(alpha = 0.1f),
                            shape = RoundedCornerShape(16.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.Lock,
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        tint = orangeColor
                    )
                }

                Spacer(Modifier.height(20.dp))

                Text(
                    text = "OTP Verification",
                    color = textPrimary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = robotoFamily
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "Enter the OTP sent to\n$countryCode $mobile",
                    color = textSecondary,
                    fontSize = 14.sp,
                    fontFamily = robotoFamily,
                    textAlign = TextAlign.Center
                )

                Spacer(Modifier.height(28.dp))

                // The field shows otpCode, and each edit is handed to the function returned by
                // OtpDigitsFilter(otpCodeState). The text changes only if that function writes to
                // otpCodeState.
                OutlinedTextField(
                    value = otpCode,
                    onValueChange = { OtpDigitsFilter(otpCodeState)(it) },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(
                        fontSize = 20.sp,
                        fontFamily = robotoFamily,
                        letterSpacing = 8.sp,
                        textAlign = TextAlign.Center
                    ),
                    label = { Text("Enter OTP", fontFamily = robotoFamily) },
                    isError = errorMsg?.isNotEmpty() == true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = orangeColor,
                        focusedLabelColor = orangeColor
                    )
                )
                // An empty string means no error; any other message both marks the field as an
                // error and shows this red line under it.
                if (errorMsg?.isNotEmpty() == true) {
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = errorMsg ,
                        color = redColor,
                        fontSize = 12.sp,
                        fontFamily = robotoFamily
                    )
                }

                Spacer(Modifier.height(20.dp))

                // The handler is built from the current state holders and invoked at once; a null
                // countryCode is sent as an empty string. The button is enabled only for at least
                // 4 characters while no request is running. For example, "123" keeps it disabled,
                // and a tap during loading cannot start a second request.
                Button(
                    onClick = { VerifyOtpClick(scope, otpCodeState, errorMsgState, onOtpVerified, isLoadingState, prefs, mobile, countryCode ?: "")() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    enabled = otpCode.length >= 4 && !isLoading,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
                ) {
                    // VerifyButtonContent is built from the loading holder and invoked inside the
                    // Button's content scope, so it can draw differently while a request runs.
                    with(VerifyButtonContent(isLoadingState)) { invoke() }
                }

                Spacer(Modifier.height(16.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "Didn't receive OTP? ",
                        color = textSecondary,
                        fontSize = 13.sp,
                        fontFamily = robotoFamily
                    )
                    // Until the countdown ends, the row shows the seconds left, such as "Resend in
                    // 42s", in place of the link.
                    if (canResend) {
                        TextButton(
                            onClick = { ResendOtpClick(scope, prefs, mobile, countryCode ?: "", resendTimerState, canResendState)() },
                            contentPadding = PaddingValues(0.dp)
                        ) {
                            Text("Resend", color = orangeColor, fontSize = 13.sp, fontFamily = robotoFamily, fontWeight = FontWeight.Bold)
                        }
                    } else {
                        Text(
                            text = "Resend in ${resendTimer}s",
                            color = textSecondary,
                            fontSize = 13.sp,
                            fontFamily = robotoFamily
                        )
                    }
                }

                Spacer(Modifier.height(8.dp))

                // Going back only calls onNavigateBack; no state here is reset first.
                TextButton(onClick = onNavigateBack) {
                    Text(
                        text = "← Back to Login",
                        color = textSecondary,
                        fontSize = 13.sp,
                        fontFamily = robotoFamily
                    )
                }
            }
        }
    }
}

/**
 * The Verify button's body (VerifyOtpClick). Verify needs at least 4 characters; the request runs
 * in scope and its outcome lands in the given states.
 */
internal fun verifyOtp(scope: CoroutineScope, otpCode: MutableState<String>, errorMsg: MutableState<String>,
                       onOtpVerified: () -> Unit, isLoading: MutableState<Boolean>, prefs: AppPreferences,
                       mobile: String, countryCode: String) {
    // This repeats the button's length rule: a code such as "12" sets "Please enter complete OTP"
    // and sends nothing.
    if (otpCode.value.length < 4) {
        errorMsg.value = "Please enter complete OTP"
        return
    }
    // Setting isLoading first disables the Verify button, and clearing errorMsg removes the
    // previous message for the whole time the request is running.
    scope.launch {
        isLoading.value = true
        errorMsg.value = ""
        try {
            // The body is built with org.json and turned into a Gson JsonObject by printing it to
            // a string and parsing it again; that object is what verifyOtp receives.
            val jsonObj = JSONObject().apply {
                put("access_token", prefs.token)
                put("mobile", mobile)
                put("country_code", countryCode)
                // otpCode.value is read when the coroutine runs, not when the button was pressed.
                put("otp", otpCode.value)
            }
            val body = JsonParser.parseString(jsonObj.toString()).asJsonObject
            val response = RetrofitClient.apiService.verifyOtp(body)
            // A null response matches neither code and falls to the last branch, which shows
            // "Invalid OTP". A 999 code triggers SessionManager.triggerLogout() and does not call
            // onOtpVerified.
            if (response?.code == 200) {
                onOtpVerified()
            } else if (response?.code == 999) {
                SessionManager.triggerLogout()
            } else {
                errorMsg.value = response?.message ?: "Invalid OTP"
            }
        } catch (e: Exception) {
            // Any exception becomes the visible error, with "Verification failed" used when it has
            // no message.
            errorMsg.value = e.message ?: "Verification failed"
        } finally {
            // Putting this in finally re-enables the button after a success, a rejected code or an
            // exception alike.
            isLoading.value = false
        }
    }
}

/** The Resend link's body (ResendOtpClick). */
internal fun resendOtp(scope: CoroutineScope, prefs: AppPreferences, mobile: String, countryCode: String,
                       resendTimer: MutableState<Int>, canResend: MutableState<Boolean>) {
    // Clearing canResend before the launch hides the link at once, so repeated taps while the
    // request runs do nothing. During that time the row reads "Resend in 0s", because resendTimer
    // is still 0 from the last countdown.
    if (!canResend.value) return
    canResend.value = false
    scope.launch {
        try {
            val jsonObj = JSONObject().apply {
                put("access_token", prefs.token)
                put("mobile", mobile)
                put("country_code", countryCode)
            }
            val body = JsonParser.parseString(jsonObj.toString()).asJsonObject
            // The reply is not inspected: any response that does not throw starts a new countdown.
            RetrofitClient.apiService.resendOtp(body)
            // The countdown resets only after resendOtp returns. If it
            // throws first, canResend is set back to true and the link returns.
            resendTimer.value = 60
            // restart timer countdown
            while (resendTimer.value > 0) {
                // This uses the same one-second pacing as the screen's first countdown, so the
                // link comes back about 60 seconds after a successful resend.
                delay(1000)
                resendTimer.value--
            }
            canResend.value = true
        } catch (_: Exception) { canResend.value = true }
    }
}
