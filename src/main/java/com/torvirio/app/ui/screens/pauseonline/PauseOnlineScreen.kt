package com.torvirio.app.ui.screens.pauseonline

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Kitchen
import androidx.compose.material.icons.filled.PauseCircle
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.blueColor
import com.torvirio.app.ui.theme.borderColor
import com.torvirio.app.ui.theme.dividerColor
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import kotlinx.coroutines.delay

@Composable
fun PauseOnlineScreen(onNavigateBack: () -> Unit) {
    // Coroutines launched in this scope are cancelled when the screen leaves composition, so the
    // status checks passed this scope cannot outlive it.
    val scope   = rememberCoroutineScope()
    // AppPreferences is passed as the object itself to the status helpers.
    val prefs   = AppPreferences

    // Minute values are held as strings so the text fields can edit them directly, and an empty
    // string means nothing is set. selectedPauseBtn is one of "30", "60", "120", "180" or
    // "Custom", or empty when no duration is chosen.
    var isPaused         by remember { mutableStateOf(false) }
    var pauseMinutes     by remember { mutableStateOf("") }
    var selectedPauseBtn by remember { mutableStateOf("") }
    var pauseId          by remember { mutableStateOf("") }
    var pauseStatusText  by remember { mutableStateOf("") }

    var prepEnabled      by remember { mutableStateOf(false) }
    var prepMinutes      by remember { mutableStateOf("") }
    var prepId           by remember { mutableStateOf("") }

    var snackMsg         by remember { mutableStateOf("") }
    var snackIsError     by remember { mutableStateOf(false) }

    var isLoading        by remember { mutableStateOf(false) }

    var showCustomDialog by remember { mutableStateOf(false) }
    var customMinutes    by remember { mutableStateOf("") }

    // Check current pause/prep status on load
    LaunchedEffect(Unit) {
        // Runs once when the screen first enters composition, not on recomposition. The helpers
        // get setter lambdas so their results land in this screen's remembered state. The pause
        // status is requested before the preparation status.
        checkPause(scope, prefs, { isPaused = it }, { pauseId = it }, { pauseMinutes = it },
            { selectedPauseBtn = it }, { pauseStatusText = it })
        checkPreparation(scope, prefs, { prepEnabled = it }, { prepMinutes = it }, { prepId = it })
    }

    Column(modifier = Modifier.fillMaxSize().background(backgroundColor)) {

        // Header
        Row(
            modifier = Modifier.fillMaxWidth().background(Color.White)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Pause Online Orders", fontSize = 18.sp, fontWeight = FontWeight.Bold, color = textPrimary, fontFamily = robotoFamily, modifier = Modifier.weight(1f).padding(start = 8.dp))
            // The spinner shows for the same period in which both switches are disabled.
            if (isLoading) CircularProgressIndicator(modifier = Modifier.size(20.dp), color = orangeColor, strokeWidth = 2.dp)
        }
        Divider(color = dividerColor)

        // Snackbar
        LaunchedEffect(snackMsg) { if (snackMsg.isNotBlank()) { delay(3000); snackMsg = "" } }
        // Keyed on snackMsg, so a new message cancels the pending 3000 ms delay and starts a fresh
        // one, and each message stays up for the full 3 s. Setting the same text again does not
        // restart the timer.
        if (snackMsg.isNotEmpty()) {
            // Error messages get a red background; all others get a green one.
            Box(modifier = Modifier.fillMaxWidth().background(if (snackIsError) redColor else greenColor).padding(10.dp), contentAlignment = Alignment.TopStart) {
                Text(snackMsg, color = Color.White, fontSize = 13.sp, fontFamily = robotoFamily)
            }
        }

        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Pause Online Orders card
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                Column(modifier = Modifier.padding(16.dp)) {

                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.PauseCircle, contentDescription = null, modifier = Modifier.size(22.dp), tint = orangeColor)
                            Spacer(Modifier.width(8.dp))
                            Column {
                                Text("Pause Online Orders", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = textPrimary, fontFamily = robotoFamily)
                                Text("Stop receiving new orders temporarily", fontSize = 12.sp, color = textSecondary, fontFamily = robotoFamily)
                            }
                        }
                        // Disabled while isLoading is true, so the switch cannot change during a
                        // request.
                        Switch(
                            checked = isPaused,
                            onCheckedChange = { checked ->
                                isPaused = checked
                            },
                            enabled = !isLoading,
                            colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = orangeColor)
                        )
                    }

                    // The duration picker shows only while orders are not paused. Once paused, the
                    // card shows the status line instead, and shows nothing extra if
                    // pauseStatusText is empty.
                    if (!isPaused) {
                        Spacer(Modifier.height(14.dp))
                        Text("Select duration", fontSize = 13.sp, color = textSecondary, fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
                        Spacer(Modifier.height(8.dp))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Each value is a pause length in minutes, kept as a string. For
                            // example, "2 hr" sets pauseMinutes to "120". "Custom" is a marker
                            // that opens the dialog instead of setting minutes directly.
                            listOf("30" to "30 min", "60" to "1 hr", "120" to "2 hr", "180" to "3 hr", "Custom" to "Custom").forEach { (value, label) ->
                                val selected = if (value == "Custom") selectedPauseBtn == "Custom" else selectedPauseBtn == value
                                // weight(1f) splits the row width equally among the five duration
                                // buttons.
                                Box(
                                    modifier = Modifier.weight(1f).height(40.dp)
                                        .background(if (selected) orangeColor else Color.Transparent, RoundedCornerShape(8.dp))
                                        .border(1.dp, if (selected) orangeColor else borderColor, RoundedCornerShape(8.dp))
                                        .clickable {
                                            // Custom is highlighted as soon as it is tapped.
                                            // pauseMinutes keeps its previous value until the
                                            // dialog is confirmed.
                                            selectedPauseBtn = value
                                            if (value == "Custom") {
                                                showCustomDialog = true
                                            } else {
                                                pauseMinutes = value
                                            }
                                        },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        label,
                                        fontSize = 12.sp,
                                        fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                                        color = if (selected) Color.White else textPrimary,
                                        fontFamily = robotoFamily
                                    )
                                }
                            }
                        }
                    } else if (pauseStatusText.isNotEmpty()) {
                        Spacer(Modifier.height(10.dp))
                        // The background is an 8% tint of the accent colour, so the orange status
                        // text stays readable.
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .background(orangeColor.copy(alpha = 0.08f), RoundedCornerShape(8.dp))
                                .padding(10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(Icons.Default.Timer, contentDescription = null, modifier = Modifier.size(16.dp), tint = orangeColor)
                            Spacer(Modifier.width(6.dp))
                            Text(pauseStatusText, fontSize = 13.sp, color = orangeColor, fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
                        }
                    }
                }
            }

            // Preparation Time card
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                Column(modifier = Modifier.padding(16.dp)) {

                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.Kitchen, contentDescription = null, modifier = Modifier.size(22.dp), tint = blueColor)
                            Spacer(Modifier.width(8.dp))
                            Column {
                                Text("Preparation Time", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = textPrimary, fontFamily = robotoFamily)
                                Text("Set estimated preparation time for customers", fontSize = 12.sp, color = textSecondary, fontFamily = robotoFamily)
                            }
                        }
                        // Shares the isLoading lock with the pause switch, so both toggles are
                        // blocked together.
                        Switch(
                            checked = prepEnabled,
                            onCheckedChange = { checked ->
                                prepEnabled = checked
                            },
                            enabled = !isLoading,
                            colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = blueColor)
                        )
                    }

                    // Minutes can be edited only while the switch is off. Turning it on replaces
                    // the field with a read-only summary of the entered value.
                    if (!prepEnabled) {
                    Spacer(Modifier.height(12.dp))
                        // KeyboardType.Number only asks for a numeric keyboard and does not filter
                        // input, so prepMinutes can hold any text.
                        OutlinedTextField(
                            value = prepMinutes,
                            onValueChange = { prepMinutes = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Minutes") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true,
                            shape = RoundedCornerShape(8.dp),
                            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = blueColor)
                        )
                    } else {
                        Spacer(Modifier.height(10.dp))
                        // Same layout as the pause status line, with a blue tint to match the
                        // preparation card.
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .background(blueColor.copy(alpha = 0.08f), RoundedCornerShape(8.dp))
                                .padding(10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(Icons.Default.Timer, contentDescription = null, modifier = Modifier.size(16.dp), tint = blueColor)
                            Spacer(Modifier.width(6.dp))
                            // prepMinutes is shown as entered, so an empty value reads "Prep time:
                            // minutes".
                            Text("Prep time: $prepMinutes minutes", fontSize = 13.sp, color = blueColor, fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
                        }
                    }
                }
            }

            // Custom Duration Dialog
            if (showCustomDialog) {
                // Confirm copies customMinutes into pauseMinutes as typed, without parsing, so
                // confirming an empty field clears pauseMinutes. customMinutes is remembered at
                // screen level, so reopening the dialog shows the last entry.
                AlertDialog(
                    onDismissRequest = { showCustomDialog = false },
                    confirmButton = {
                        Button(
                            onClick = {
                                selectedPauseBtn = "Custom"
                                pauseMinutes = customMinutes
                                showCustomDialog = false
                            },
                            colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
                        ) { Text("Confirm") }
                    },
                    dismissButton = {
                        TextButton(onClick = { showCustomDialog = false }) { Text("Cancel") }
                    },
                    title = { Text("Custom Duration") },
                    text = {
                        Column {
                            Text("Pause online orders for duration", fontFamily = robotoFamily)
                            Spacer(Modifier.height(10.dp))
                            OutlinedTextField(
                                value = customMinutes,
                                onValueChange = { customMinutes = it },
                                modifier = Modifier.fillMaxWidth(),
                                placeholder = { Text("Minutes") },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                singleLine = true
                            )
                        }
                    }
                )
            }
        }
    }
}
