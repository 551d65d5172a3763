/*
 * Drives the pause-online and preparation-time handlers against the test server, with the snack,
 * loading and preparation-minutes state held in fields the tests share. Before each test a login
 * stores the token in AppPreferences. The test builds each handler with its state and invokes it
 * as the screen's controls would. checkPause and checkPreparation then read back what the server
 * holds.
 */
package com.torvirio.app.ui.screens.pauseonline

import androidx.compose.runtime.mutableStateOf
import com.google.gson.JsonObject
import com.torvirio.app.TestServer
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

/** Pause online orders and the preparation time, through the handlers the screen's controls call. */
class PauseOnlineScreenTest {
    private val prefs = AppPreferences
    private val snackMsg = mutableStateOf("")
    private val snackIsError = mutableStateOf(false)
    private val isLoading = mutableStateOf(false)
    /**
     * Passed to the pause toggle as well as to the preparation handlers, so both jobs work on one
     * value.
     */
    private val prepMinutes = mutableStateOf("")

    @BeforeEach
    fun login() {
        TestServer.start()
        val body = JsonObject().apply {
            addProperty("email_id", "manager@trattoriaverde.in"); addProperty("password", "manager123")
        }
        // loginApi suspends, hence runBlocking. A reply without data leaves the token null.
        prefs.token = runBlocking { RetrofitClient.apiService.loginApi(body) }!!.data?.token
    }

    /** Job 3: a preset or a custom duration, the pause switch on, then off. */
    @Test
    fun pauseForMinutesThenResume() {
        val isPaused = mutableStateOf(false); val pauseId = mutableStateOf("")
        val pauseMinutes = mutableStateOf(""); val selected = mutableStateOf("")
        val statusText = mutableStateOf(""); val showDialog = mutableStateOf(false)
        val custom = mutableStateOf("")
        // Builds the handler anew on each call so it runs in the scope given. Inside runBlocking
        // that scope makes the assertions wait until the toggle's work has finished.
        val toggle = { scope: CoroutineScope, on: Boolean ->
            PauseToggleHandler(scope, pauseMinutes, snackMsg, snackIsError, isLoading, prefs, pauseId, prepMinutes,
                isPaused, selected, statusText)(on)
        }

        // With no duration chosen, turning the pause on is refused with an error snack and nothing
        // is sent.
        runBlocking { toggle(this, true) }
        assertEquals("Please select duration" to true, snackMsg.value to snackIsError.value)

        PauseButtonHandler("Custom", showDialog, selected, pauseMinutes)()
        // Non-digits are dropped, so "4a5" becomes 45.
        CustomMinutesInputHandler(custom)("4a5")
        CustomMinutesConfirmHandler(custom, pauseMinutes, selected, showDialog)()
        assertEquals(listOf("45", "Custom", "false"), listOf(pauseMinutes.value, selected.value, "${showDialog.value}"))
        runBlocking { toggle(this, true) }
        assertEquals("Online orders paused for 45 minutes", snackMsg.value)
        assertTrue(isPaused.value)
        assertEquals("Paused for 45 minutes", statusText.value)

        // checkPause rereads the pause from the server, as the screen would on opening. isPaused
        // staying true shows the server holds the pause set above.
        runBlocking { checkPause(this, prefs, isPaused, pauseId, pauseMinutes, selected, statusText) }
        assertTrue(isPaused.value, "the stand-in keeps the pause")
        runBlocking { toggle(this, false) }
        assertEquals("Online orders resumed", snackMsg.value)
        assertFalse(isPaused.value)
        assertEquals(listOf("", ""), listOf(pauseMinutes.value, statusText.value))
        assertFalse(isLoading.value)
    }

    /** Job 4: minutes typed, the prep switch on, then off. */
    @Test
    fun setAndClearPreparationTime() {
        val prepEnabled = mutableStateOf(false); val prepId = mutableStateOf("")
        // The text-field handler: "2x5" keeps its digits as 25. "2500" has four digits, so the
        // input is refused and 25 stays, rather than being cut to 250.
        val typed = PrepMinutesHandler(prepMinutes, prepEnabled, CoroutineScope(Dispatchers.IO), snackMsg,
            snackIsError, isLoading, prefs, prepId)
        typed("2x5"); typed("2500")
        assertEquals("25", prepMinutes.value, "digits only, at most three")

        // Turning preparation on sends the 25 minutes, and the id the server returns lands in
        // prepId for the later clear.
        runBlocking { PrepToggleHandler(this, prepMinutes, snackMsg, snackIsError, isLoading, prefs, prepId, prepEnabled)(true) }
        assertEquals("Preparation time set to 25 minutes", snackMsg.value)
        assertTrue(prepEnabled.value)
        assertTrue(prepId.value.isNotEmpty())

        // Emptying the field first means the 25 read next can only come from checkPreparation's
        // server read.
        prepMinutes.value = ""
        runBlocking { checkPreparation(this, prefs, prepEnabled, prepMinutes, prepId) }
        assertEquals("25", prepMinutes.value)
        // Switching off uses the prepId stored when the time was set.
        runBlocking { PrepToggleHandler(this, prepMinutes, snackMsg, snackIsError, isLoading, prefs, prepId, prepEnabled)(false) }
        assertEquals("Preparation time cleared", snackMsg.value)
        assertFalse(prepEnabled.value)
    }
}
