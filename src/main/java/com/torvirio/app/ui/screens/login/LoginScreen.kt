/*
 * Shows the login card and drives sign-in through a LoginViewModel kept for the life of this
 * composable. Loading and error text flow in from the view model's state flows, while the two text
 * fields and the visibility toggle live in local state. Pressing Login clears old messages and
 * calls validateAndLogin, whose callback receives the reply flag. A flag of "Y" swaps the whole
 * screen for the OTP screen; any other flag runs the PIN navigation. The OTP screen's own success
 * path leads to the same PIN navigation.
 */
package com.torvirio.app.ui.screens.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.screens.otp.OtpScreen
import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.viewmodels.LoginViewModel

/**
 * Email and password login. A successful login goes to the PIN screen, unless the reply's flag is
 * "Y" (the user's mobile still awaits verification): then the OTP screen shows here first.
 */
@Composable
fun LoginScreen(onNavigateToPin: () -> Unit) {
    // remember keeps one LoginViewModel per composition, so its state survives recomposition, but
    // a fresh one is made if this screen leaves composition and returns.
    val viewModel = remember { LoginViewModel() }
    // collectAsState recomposes the screen whenever the view model emits a new loading flag or
    // error text.
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // Kept as a MutableState object rather than a delegated var, so the holder itself can be
    // passed to PasswordVisibilityToggle and read for the icon and masking.
    val passwordVisible = remember { mutableStateOf(false) }
    // Set only by the login callback when the flag is Y, and cleared by the OTP screen's back
    // action; because the field states are remembered above, going back shows the form with the
    // typed email and password still there.
    var showOtp by remember { mutableStateOf(false) }

    // OTP verification and a normal login both end in the action NavigateToPinAction builds from
    // onNavigateToPin.
    if (showOtp) {
        // The session is stored by now, so the contact number and the token come from prefs.
        OtpScreen(
            mobile = AppPreferences.contactNumber ?: "",
            countryCode = AppPreferences.countrycode,
            onOtpVerified = NavigateToPinAction(onNavigateToPin),
            onNavigateBack = { showOtp = false }
        )
        // The early return draws nothing else, so the OTP screen replaces the login card entirely
        // rather than overlaying it.
        return
    }

    // Centres a fixed 420 dp card on the themed background, whatever the window width.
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
                // A 64 dp tile tinted with the accent colour at 10% opacity holds the person icon.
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
                        imageVector = Icons.Default.Person,
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        tint = orangeColor
                    )
                }

                Spacer(Modifier.height(20.dp))

                Text(
                    text = "Login",
                    color = textPrimary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = robotoFamily
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "Sign in with your email and password",
                    color = textSecondary,
                    fontSize = 14.sp,
                    fontFamily = robotoFamily
                )

                Spacer(Modifier.height(28.dp))

                // Each keystroke also clears the view model's messages, so an error from the last
                // attempt disappears once the user edits either field.
                OutlinedTextField(
                    value = email,
                    onValueChange = { email = it; viewModel.clearMessages() },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Email", fontFamily = robotoFamily) },
                    leadingIcon = { Icon(Icons.Default.Email, contentDescription = null) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = orangeColor,
                        focusedLabelColor = orangeColor
                    )
                )

                Spacer(Modifier.height(12.dp))

                // Masking follows the same passwordVisible state, so toggling swaps between plain
                // text and PasswordVisualTransformation without changing the stored password.
                OutlinedTextField(
                    value = password,
                    onValueChange = { password = it; viewModel.clearMessages() },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Password", fontFamily = robotoFamily) },
                    leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) },
                    trailingIcon = {
                        IconButton(onClick = PasswordVisibilityToggle(passwordVisible)) {
                            // The icon shows what a tap will do: a crossed eye while the password
                            // is visible, an open eye while it is masked.
                            Icon(
                                imageVector = if (passwordVisible.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                                contentDescription = if (passwordVisible.value) "Hide password" else "Show password"
                            )
                        }
                    },
                    visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = orangeColor,
                        focusedLabelColor = orangeColor
                    )
                )

                // The spacer and message appear only for a non-empty error, so no space is
                // reserved otherwise.
                if (errorMessage.isNotEmpty()) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = errorMessage,
                        color = redColor,
                        fontSize = 12.sp,
                        fontFamily = robotoFamily
                    )
                }

                Spacer(Modifier.height(20.dp))

                // Disabled while isLoading is true, so repeated taps cannot start parallel logins.
                // The flag is compared exactly with "Y", so any other value, a lowercase y
                // included, goes straight to the PIN navigation.
                Button(
                    onClick = {
                        viewModel.clearMessages()
                        viewModel.validateAndLogin(email, password) { flag ->
                            if (flag == "Y") showOtp = true else NavigateToPinAction(onNavigateToPin)()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    enabled = !isLoading,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
                ) {
                    // The spinner replaces the label while loading and is sized to fit inside the
                    // 48 dp button.
                    if (isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(22.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                    } else {
                        Text(
                            text = "Login",
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = robotoFamily
                        )
                    }
                }
            }
        }
    }
}
