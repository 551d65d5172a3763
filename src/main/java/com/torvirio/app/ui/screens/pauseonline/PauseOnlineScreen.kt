/*
 * Shows a screen with two cards that switch a pause of online orders and a preparation-time
 * setting on and off through the API. PauseOnlineScreen creates every piece of UI state as a
 * remembered MutableState holder. It hands those holders to handler objects and to togglePause and
 * togglePreparation, which write results back through the small accessor functions at the end, so
 * each write recomposes the parts of the screen that read it. On first composition both statuses
 * are loaded. A switch change then launches a request on the screen's coroutine scope, shows a
 * timed banner with the server's message or a fallback, and refreshes the status on success. One
 * shared isLoading flag drives the header spinner and disables both switches while a request runs.
 */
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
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
import com.torvirio.app.utils.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * All state is created inside remember blocks, so values survive recomposition but start again
 * from their initial values when the screen leaves composition and comes back.
 */
@Composable
fun PauseOnlineScreen(onNavigateBack: () -> Unit) {
    // This scope is tied to the composition, so coroutines launched by the toggle functions are
    // cancelled if the screen leaves composition; their finally blocks still run and clear
    // isLoading.
    val scope   = rememberCoroutineScope()
    // AppPreferences is used as a value here, so every handler and request receives this same
    // object, which togglePause and togglePreparation pass to baseParams.
    val prefs   = AppPreferences

    // Minute values are held as strings so the text fields can edit them directly, and an empty
    // string means nothing is set. selectedPauseBtn is one of "30", "60", "120", "180" or
    // "Custom", or empty when no duration is chosen. Each value is a state holder, handed as such
    // to the handlers.
    val isPaused         = remember { mutableStateOf(false) }
    val pauseMinutes     = remember { mutableStateOf("") }
    val selectedPauseBtn = remember { mutableStateOf("") }
    // Sent back as pause_id when resuming; togglePause only reads it, so its value has to come
    // from checkPause, which is handed this holder.
    val pauseId          = remember { mutableStateOf("") }
    // Shown under the switch only while paused and non-empty; a successful resume sets it back to
    // empty.
    val pauseStatusText  = remember { mutableStateOf("") }

    val prepEnabled      = remember { mutableStateOf(false) }
    val prepMinutes      = remember { mutableStateOf("") }
    // Sent back as preparation_id when preparation time is turned off; togglePreparation only
    // reads it, so its value has to come from checkPreparation.
    val prepId           = remember { mutableStateOf("") }

    val snackMsg         = remember { mutableStateOf("") }
    // Picks the banner colour, true for redColor and false for greenColor; showSnack receives both
    // holders, so message and colour are set by the same call.
    val snackIsError     = remember { mutableStateOf(false) }

    // Shared by both cards: while any request runs, both switches are disabled, so a pause request
    // and a preparation request cannot be started together from the switches.
    val isLoading        = remember { mutableStateOf(false) }

    // Controls whether the custom duration AlertDialog below is composed; customMinutes is the
    // dialog's own text and is separate from pauseMinutes.
    val showCustomDialog = remember { mutableStateOf(false) }
    val customMinutes    = remember { mutableStateOf("") }

    // Check current pause/prep status on load
    LaunchedEffect(Unit) {
        // Runs once when the screen first enters composition, not on recomposition. The helpers
        // get the state holders so their results land in this screen's remembered state. The pause
        // status is requested before the preparation status.
        checkPause(scope, prefs, isPaused, pauseId, pauseMinutes, selectedPauseBtn, pauseStatusText)
        // Only the three preparation holders are passed, so this status load cannot touch the
        // banner, the loading flag or any pause state.
        checkPreparation(scope, prefs, prepEnabled, prepMinutes, prepId)
    }

    Column(modifier = Modifier.fillMaxSize().background(backgroundColor)) {

        // Header
        Row(
            modifier = Modifier.fillMaxWidth().background(Color.White)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Pause Online Orders", fontSize = 18.sp, fontWeight = FontWeight.Bold, color = textPrimary, fontFamily = robotoFamily, modifier = Modifier.weight(1f).padding(start = 8.dp))
            // Shown for a request started from either card, because both toggle functions set and
            // clear the same isLoading holder.
            if (isLoading.value) CircularProgressIndicator(modifier = Modifier.size(20.dp), color = orangeColor, strokeWidth = 2.dp)
        }
        Divider(color = dividerColor)

        // Snackbar
        LaunchedEffect(snackMsg.value) { if (snackMsg.value.isNotBlank()) { delay(3000); snackMsg.value = "" } }
        // The effect above is keyed on the message text, so a new message restarts it and its 3000
        // ms delay; setting the same text again while it is shown does not restart the timer.
        if (snackMsg.value.isNotEmpty()) {
            // The colour is read at draw time from snackIsError. For example, "Please select
            // duration" is shown with the flag true and so appears red.
            Box(modifier = Modifier.fillMaxWidth().background(if (snackIsError.value) redColor else greenColor).padding(10.dp), contentAlignment = Alignment.TopStart) {
                Text(snackMsg.value, color = Color.White, fontSize = 13.sp, fontFamily = robotoFamily)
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
                        // checked reads isPaused, so the switch moves only when isPaused is
                        // written; in togglePause that happens only on a 200 reply, and after an
                        // error reply or an exception the switch stays where it was.
                        Switch(
                            checked = isPaused.value,
                            onCheckedChange = PauseToggleHandler(scope, pauseMinutes, snackMsg, snackIsError, isLoading,
                                prefs, pauseId, prepMinutes, isPaused, selectedPauseBtn, pauseStatusText),
                            enabled = !isLoading.value,
                            colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = orangeColor)
                        )
                    }

                    // The duration choices appear only while not paused. Once paused, this area
                    // shows the status row instead, and only when pauseStatusText is non-empty.
                    if (!isPaused.value) {
                        Spacer(Modifier.height(14.dp))
                        Text("Select duration", fontSize = 13.sp, color = textSecondary, fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
                        Spacer(Modifier.height(8.dp))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Each pair holds the value compared with selectedPauseBtn and the
                            // label shown. The values are minute counts except "Custom"; for
                            // example, tapping "1 hr" hands "60" to PauseButtonHandler.
                            listOf("30" to "30 min", "60" to "1 hr", "120" to "2 hr", "180" to "3 hr", "Custom" to "Custom").forEach { (value, label) ->
                                val selected = if (value == "Custom") selectedPauseBtn.value == "Custom" else selectedPauseBtn.value == value
                                // weight(1f) splits the row width equally among the five boxes,
                                // and the selected box is both filled and outlined in orange.
                                Box(
                                    modifier = Modifier.weight(1f).height(40.dp)
                                        .background(if (selected) orangeColor else Color.Transparent, RoundedCornerShape(8.dp))
                                        .border(1.dp, if (selected) orangeColor else borderColor, RoundedCornerShape(8.dp))
                                        .clickable(onClick = PauseButtonHandler(value, showCustomDialog, selectedPauseBtn, pauseMinutes)),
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
                    } else if (pauseStatusText.value.isNotEmpty()) {
                        Spacer(Modifier.height(10.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .background(orangeColor.copy(alpha = 0.08f), RoundedCornerShape(8.dp))
                                .padding(10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(Icons.Default.Timer, contentDescription = null, modifier = Modifier.size(16.dp), tint = orangeColor)
                            Spacer(Modifier.width(6.dp))
                            Text(pauseStatusText.value, fontSize = 13.sp, color = orangeColor, fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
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
                        // The same controlled pattern as the pause switch: checked reads
                        // prepEnabled, which togglePreparation writes only on a 200 reply.
                        Switch(
                            checked = prepEnabled.value,
                            onCheckedChange = PrepToggleHandler(scope, prepMinutes, snackMsg, snackIsError, isLoading, prefs, prepId, prepEnabled),
                            enabled = !isLoading.value,
                            colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = blueColor)
                        )
                    }

                    // The minutes field is shown only while preparation time is off. Once it is
                    // on, the field is replaced by a read-only line built from prepMinutes.
                    if (!prepEnabled.value) {
                    Spacer(Modifier.height(12.dp))
                        // KeyboardType.Number only asks for a numeric keyboard; PrepMinutesHandler
                        // keeps the digits.
                        OutlinedTextField(
                            value = prepMinutes.value,
                            onValueChange = PrepMinutesHandler(prepMinutes, prepEnabled, scope, snackMsg, snackIsError, isLoading, prefs, prepId),
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Minutes") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true,
                            shape = RoundedCornerShape(8.dp),
                            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = blueColor)
                        )
                    } else {
                        Spacer(Modifier.height(10.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .background(blueColor.copy(alpha = 0.08f), RoundedCornerShape(8.dp))
                                .padding(10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(Icons.Default.Timer, contentDescription = null, modifier = Modifier.size(16.dp), tint = blueColor)
                            Spacer(Modifier.width(6.dp))
                            // Shows prepMinutes as it stands, so "15" gives "Prep time: 15
                            // minutes". togglePreparation does not clear it on disable, so the
                            // field reappears holding the last value.
                            Text("Prep time: ${prepMinutes.value} minutes", fontSize = 13.sp, color = blueColor, fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
                        }
                    }
                }
            }

            // Custom Duration Dialog
            if (showCustomDialog.value) {
                // Confirm takes customMinutes as the pause minutes unless it is blank.
                // customMinutes is remembered at screen level, so reopening the dialog shows the
                // last entry.
                AlertDialog(
                    onDismissRequest = CustomDialogDismissHandler(showCustomDialog),
                    confirmButton = {
                        Button(
                            onClick = CustomMinutesConfirmHandler(customMinutes, pauseMinutes, selectedPauseBtn, showCustomDialog),
                            colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
                        ) { Text("Confirm") }
                    },
                    dismissButton = {
                        TextButton(onClick = CustomDialogDismissHandler(showCustomDialog)) { Text("Cancel") }
                    },
                    title = { Text("Custom Duration") },
                    text = {
                        Column {
                            Text("Pause online orders for duration", fontFamily = robotoFamily)
                            Spacer(Modifier.height(10.dp))
                            OutlinedTextField(
                                value = customMinutes.value,
                                onValueChange = CustomMinutesInputHandler(customMinutes),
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

// ── Pause / Resume ───────────────────────────────────────────────────────
internal fun togglePause(
    scope: CoroutineScope, pauseMinutes: MutableState<String>,
    snackMsg: MutableState<String>, snackIsError: MutableState<Boolean>,
    isLoading: MutableState<Boolean>, prefs: AppPreferences,
    pauseId: MutableState<String>, prepMinutes: MutableState<String>,
    isPaused: MutableState<Boolean>, selectedPauseBtn: MutableState<String>,
    pauseStatusText: MutableState<String>,
    enable: Boolean) {
    // A duration is required only when pausing. With enable true and pauseMinutes empty, the error
    // banner is shown and no request is sent, while resuming needs no minutes. The check runs in
    // the caller before anything is launched.
    if (enable && getPauseMinutes(pauseMinutes).isEmpty()) {
        showSnack(snackMsg, snackIsError, "Please select duration", true); return
    }
    // Everything after the guard runs in a coroutine on the screen's scope, and the caller returns
    // at once.
    scope.launch {
        // Set before the request so the spinner shows and both switches stay disabled until the
        // finally block clears it, after a success, an error reply or an exception.
        setIsLoading(isLoading, true)
        try {
            // baseParams supplies the common fields and these puts add the pause fields. For
            // example, pausing with pauseMinutes "60" sends is_pause "Y", minutes "60" and
            // pause_id "", while resuming sends is_pause "N", minutes "" and the stored pauseId.
            val params = baseParams(prefs).apply {
                put("is_pause",         if (enable) "Y" else "N")
                put("minutes",          if (enable) getPauseMinutes(pauseMinutes) else "")
                put("pause_id",         if (enable) "" else getPauseId(pauseId))
                // preparation_time is sent on both pause and resume, taken from prepMinutes as it
                // stands, whether or not preparation time is switched on.
                put("preparation_time", getPrepMinutes(prepMinutes))
            }
            // The params are turned into text and parsed back into a Gson JsonObject for the API
            // call. The cast needs that text to be a JSON object; a parse or cast failure throws
            // and ends in the catch block.
            val resp = RetrofitClient.apiService.pauseOrder(JsonParser.parseString(params.toString()) as JsonObject)
            // A null response has no code, so it falls to the else branch with "Failed"; code 999
            // is handled as an ended session.
            when (resp?.code) {
                200 -> {
                    // The server's message is shown when present, and the local text is used only
                    // when the message is null.
                    showSnack(snackMsg, snackIsError, resp.message ?: if (enable) "Orders paused" else "Orders resumed")
                    // After the local writes, this branch ends by calling checkPause with the same
                    // holders, so that status load can overwrite what is set here.
                    setIsPaused(isPaused, enable)

                    // Clear pause data immediately on resume so UI updates instantly
                    if (!enable) {
                        // A resume also clears the minutes, the selected button and the status
                        // text, so the duration buttons reappear with nothing chosen.
                        setIsPaused(isPaused, false)
                        setPauseMinutes(pauseMinutes, "")
                        setSelectedPauseBtn(selectedPauseBtn, "")
                        setPauseStatusText(pauseStatusText, "")
                    }

                    // Refresh pause status
                    checkPause(scope, prefs, isPaused, pauseId, pauseMinutes,
                        selectedPauseBtn, pauseStatusText)
                }
                // Calls SessionManager.triggerLogout and shows no banner; the finally block still
                // clears isLoading.
                999  -> SessionManager.triggerLogout()
                else -> showSnack(snackMsg, snackIsError, resp?.message ?: "Failed", true)
            }
        } catch (e: Exception) {
            // Network failures and parse failures end here. Only the banner and isLoading change,
            // so pause state and the switch keep their previous values.
            showSnack(snackMsg, snackIsError, e.message ?: "Error", true)
        } finally { setIsLoading(isLoading, false) }
    }
}

// ── Preparation Time ─────────────────────────────────────────────────────
internal fun togglePreparation(
    scope: CoroutineScope, prepMinutes: MutableState<String>,
    snackMsg: MutableState<String>, snackIsError: MutableState<Boolean>,
    isLoading: MutableState<Boolean>, prefs: AppPreferences,
    prepId: MutableState<String>, prepEnabled: MutableState<Boolean>,
    enable: Boolean) {
    // The same guard as for pausing: turning preparation on with prepMinutes empty shows "Enter
    // duration" and sends nothing, while turning it off needs no minutes.
    if (enable && getPrepMinutes(prepMinutes).isEmpty()) {
        showSnack(snackMsg, snackIsError, "Enter duration", true); return
    }
    scope.launch {
        setIsLoading(isLoading, true)
        try {
            // For example, turning on with prepMinutes "20" sends is_active "Y", minutes "20" and
            // preparation_id "", while turning off sends is_active "N", minutes "" and the stored
            // prepId.
            val params = baseParams(prefs).apply {
                put("is_active",      if (enable) "Y" else "N")
                put("minutes",        if (enable) getPrepMinutes(prepMinutes) else "")
                put("preparation_id", if (enable) "" else getPrepId(prepId))
            }
            // The same round trip as the pause request, with params turned into text and parsed
            // back into a Gson JsonObject, so a failure there also ends in the catch block.
            val resp = RetrofitClient.apiService.preparationTime(JsonParser.parseString(params.toString()) as JsonObject)
            when (resp?.code) {
                200 -> {
                    // prepEnabled is written right away, so the card swaps between the minutes
                    // field and the status line. Unlike a resume, disabling leaves prepMinutes as
                    // it was.
                    setPrepEnabled(prepEnabled, enable)
                    showSnack(snackMsg, snackIsError, resp.message ?: if (enable) "Preparation time set" else "Preparation disabled")
                    // Reloads the three preparation holders through checkPreparation after a
                    // successful change.
                    checkPreparation(scope, prefs, prepEnabled, prepMinutes, prepId)
                }
                // An ended session logs out through SessionManager without a banner, and isLoading
                // is still cleared by finally.
                999  -> SessionManager.triggerLogout()
                else -> showSnack(snackMsg, snackIsError, resp?.message ?: "Failed", true)
            }
        } catch (e: Exception) {
            // Any exception only sets the error banner, so prepEnabled and the switch keep their
            // previous values.
            showSnack(snackMsg, snackIsError, e.message ?: "Error", true)
        } finally { setIsLoading(isLoading, false) }
    }
}

// ── State accessors used by the handlers ─────────────────────────────────
internal fun setShowCustomDialog(state: MutableState<Boolean>, value: Boolean) { state.value = value }
/**
 * Each accessor here only reads or writes its holder's value. A write made from the toggle
 * coroutines recomposes every composable that read that holder.
 */
internal fun getCustomMinutes(state: MutableState<String>) = state.value
internal fun setCustomMinutes(state: MutableState<String>, value: String) { state.value = value }
internal fun getPauseMinutes(state: MutableState<String>) = state.value
internal fun setPauseMinutes(state: MutableState<String>, value: String) { state.value = value }
internal fun setSelectedPauseBtn(state: MutableState<String>, value: String) { state.value = value }
internal fun setIsLoading(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun getPauseId(state: MutableState<String>) = state.value
internal fun setIsPaused(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun setPauseStatusText(state: MutableState<String>, value: String) { state.value = value }
internal fun getPrepMinutes(state: MutableState<String>) = state.value
internal fun setPrepMinutes(state: MutableState<String>, value: String) { state.value = value }
internal fun getPrepId(state: MutableState<String>) = state.value
internal fun setPrepEnabled(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun isPrepEnabled(state: MutableState<Boolean>) = state.value
