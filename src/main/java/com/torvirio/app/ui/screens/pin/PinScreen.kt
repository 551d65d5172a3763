/*
 * Shows a PIN card with a keypad, a Login button, four attendance buttons and a Logout link, all
 * driven by a PinViewModel. The typed PIN lives only in this composable's state. The text field
 * and the keypad both write it, and each edit first clears the view model's messages. Login sends
 * the PIN to pinLoginAPI. Each attendance button sends the PIN, its type code and the click time
 * to clockInAPI, along with that button's own completion callback. The view model's loading flow
 * disables every action button while a request is running, and its error and success flows feed
 * the message line under the field.
 */
package com.torvirio.app.ui.screens.pin

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.viewmodels.PinViewModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * PIN pad: Login unlocks the POS for the PIN's user; Clock In/Out and Break In/Out record the PIN's
 * attendance; Logout (after a confirmation) ends the session and goes back to the email login.
 */
@Composable
fun PinScreen(onNavigateToHome: () -> Unit, onNavigateToLogin: () -> Unit) {
    // Held by remember with no key, so one view model lasts while the screen stays in composition;
    // reopening the screen starts a new one with fresh loading and message state.
    val viewModel = remember { PinViewModel() }
    // Each of these flows is collected as Compose state, so an emission from the view model
    // recomposes the screen; the messages use an empty string to mean "no message".
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val successMessage by viewModel.successMessage.collectAsState()
    // Holds digits only, because the field filters its input and the keypad appends only digit
    // keys; no length limit is applied, and an empty PIN can still be sent.
    var pin by remember { mutableStateOf("") }
    // Kept as a MutableState object rather than a delegated var, because the dialog handlers below
    // are given the state itself and change it through that reference.
    val showLogoutDialog = remember { mutableStateOf(false) }

    // The attendance buttons and what each does after the server accepts it.
    val attendance = remember(onNavigateToHome) {
        // Keyed on onNavigateToHome, so the callbacks are rebuilt only when that function changes;
        // the list order is also the layout order, since chunked(2) below puts Clock In/Out on the
        // first row and Break In/Out on the second.
        listOf(
            Triple("Clock In", "clockin", PinScreenNavigateOnClockOrBreak(onNavigateToHome)),
            Triple("Clock Out", "clockout", PinScreenIgnoreFirstString()),
            Triple("Break In", "breakin", PinScreenIgnoreSecondString()),
            Triple("Break Out", "breakout", PinScreenNavigateOnBreakout(onNavigateToHome))
        )
    }

    // Centres the fixed-width card on a full-screen background.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // A fixed width of 440 dp and a height that wraps the content, so the card is only as tall
        // as its rows.
        Card(
            modifier = Modifier
                .width(440.dp)
                .wrapContentHeight(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
        ) {
            // Scrolls vertically, so the keypad and buttons stay reachable on a screen shorter
            // than the card.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 32.dp, vertical = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A 64 dp tinted square behind the lock icon; the orange is drawn at 10% alpha so
                // the icon stands out.
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .background(
                            color = orangeColor.copy(alpha = 0.1f),
                            shape = RoundedCornerShape(16.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Drawn at twice its 16 dp, so it fills the box like the other screens' 32 dp icons.
                    Icon(
                        imageVector = Icons.Default.Lock,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp).graphicsLayer(PinScreenScaleLayer()),
                        tint = orangeColor
                    )
                }

                Spacer(Modifier.height(16.dp))

                Text(
                    text = "Enter PIN",
                    color = textPrimary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = robotoFamily
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "Enter your PIN to log in or record attendance",
                    color = textSecondary,
                    fontSize = 14.sp,
                    fontFamily = robotoFamily
                )

                Spacer(Modifier.height(20.dp))

                // Drops any non-digit from each change, so pasting "12a4" leaves "124"; clearing
                // the messages on every edit removes a stale error as soon as the user types. The
                // field turns red whenever errorMessage is set.
                OutlinedTextField(
                    value = pin,
                    onValueChange = { value -> pin = value.filter { it.isDigit() }; viewModel.clearMessages() },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(
                        fontSize = 20.sp,
                        fontFamily = robotoFamily,
                        letterSpacing = 8.sp,
                        textAlign = TextAlign.Center
                    ),
                    label = { Text("PIN", fontFamily = robotoFamily) },
                    visualTransformation = PasswordVisualTransformation(),
                    isError = errorMessage.isNotEmpty(),
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = orangeColor,
                        focusedLabelColor = orangeColor
                    )
                )

                // Shows one message only: the error when one is set, otherwise the success text,
                // each in its own colour.
                if (errorMessage.isNotEmpty() || successMessage.isNotEmpty()) {
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = errorMessage.ifEmpty { successMessage },
                        color = if (errorMessage.isNotEmpty()) redColor else greenColor,
                        fontSize = 13.sp,
                        fontFamily = robotoFamily,
                        textAlign = TextAlign.Center
                    )
                }

                Spacer(Modifier.height(14.dp))

                // Numeric keypad: digits append, C clears, ⌫ removes the last digit.
                listOf(
                    listOf("1", "2", "3"),
                    listOf("4", "5", "6"),
                    listOf("7", "8", "9"),
                    listOf("C", "0", "⌫")
                ).forEach { row ->
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each key has weight 1f, so the three keys share the row width equally
                        // after the two 8 dp gaps.
                        row.forEach { key ->
                            Box(
                                Modifier
                                    .weight(1f)
                                    .height(48.dp)
                                    .background(
                                        if (key == "⌫" || key == "C") redColor.copy(alpha = 0.1f) else backgroundColor,
                                        RoundedCornerShape(8.dp)
                                    )
                                    .clickable {
                                        // Clears the messages before the PIN changes, matching the
                                        // typing path.
                                        viewModel.clearMessages()
                                        // On an empty PIN, "⌫" stays harmless, because dropLast(1)
                                        // of "" gives "".
                                        pin = when (key) {
                                            "⌫" -> pin.dropLast(1)
                                            "C" -> ""
                                            else -> pin + key
                                        }
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = key,
                                    color = if (key == "⌫" || key == "C") redColor else textPrimary,
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Medium,
                                    fontFamily = robotoFamily
                                )
                            }
                        }
                    }
                    // Follows every keypad row, including the last, so the Login button sits 16 dp
                    // below the keypad together with the spacer after it.
                    Spacer(Modifier.height(8.dp))
                }

                Spacer(Modifier.height(8.dp))

                // Sends whatever the PIN holds at the moment of the click; the move to home goes
                // through the PinScreenNavigateHome wrapper. Disabling the button while loading
                // stops a second request from starting.
                Button(
                    onClick = { viewModel.clearMessages(); viewModel.pinLoginAPI(pin, PinScreenNavigateHome(onNavigateToHome)) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    enabled = !isLoading,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
                ) {
                    // The spinner takes the label's place while loading, and the button keeps its
                    // 48 dp height.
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

                Spacer(Modifier.height(12.dp))

                // The four entries form two rows of two buttons, and weight(1f) gives each button
                // half the row.
                attendance.chunked(2).forEach { row ->
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Each Triple unpacks into the label shown, the type code sent to
                        // clockInAPI, and the callback handed to it.
                        row.forEach { (label, type, onDone) ->
                            OutlinedButton(
                                onClick = {
                                    viewModel.clearMessages()
                                    // The time of the click, as the server records it.
                                    val currentDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
                                    viewModel.clockInAPI(pin, type, currentDate, onDone)
                                },
                                modifier = Modifier.weight(1f),
                                enabled = !isLoading,
                                shape = RoundedCornerShape(8.dp)
                            ) {
                                Text(label, color = textPrimary, fontFamily = robotoFamily)
                            }
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                }

                // Only opens the confirmation dialog; nothing is logged out until its confirm
                // button runs PinScreenLogoutAction.
                TextButton(onClick = { showLogoutDialog.value = true }, enabled = !isLoading) {
                    Text(
                        text = "Logout",
                        color = redColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = robotoFamily
                    )
                }
            }
        }
    }

    // The back press, a tap outside the dialog and Cancel all go through
    // PinScreenDismissLogoutDialog with the same state. Confirm hands the view model, that state
    // and onNavigateToLogin to PinScreenLogoutAction.
    if (showLogoutDialog.value) {
        AlertDialog(
            onDismissRequest = PinScreenDismissLogoutDialog(showLogoutDialog),
            title = { Text("Logout", fontFamily = robotoFamily, fontWeight = FontWeight.Bold) },
            text = { Text("Do you want to log out of this POS?", fontFamily = robotoFamily) },
            confirmButton = {
                Button(
                    onClick = PinScreenLogoutAction(viewModel, showLogoutDialog, onNavigateToLogin),
                    colors = ButtonDefaults.buttonColors(containerColor = redColor)
                ) { Text("Logout", fontFamily = robotoFamily) }
            },
            dismissButton = {
                TextButton(onClick = PinScreenDismissLogoutDialog(showLogoutDialog)) {
                    Text("Cancel", color = textSecondary, fontFamily = robotoFamily)
                }
            }
        )
    }
}
