/*
 * Shows the branch's drivers as a table, with loading, empty and error states. fetchAllDrivers
 * sends the session's base parameters through a blocking Retrofit call. DriverScreen runs that
 * call on the IO dispatcher once when the screen is first composed. It maps the reply's code onto
 * four pieces of state (drivers, isLoading, showNoData, errorMsg), and the layout reads them to
 * pick spinner, empty message or list. DriverRow turns one DriverItem into a four-column row whose
 * weights match the header.
 */
package com.torvirio.app.ui.screens.driver

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.api.baseParams
import com.torvirio.app.data.model.misc.AllDriverResponse
import com.torvirio.app.data.model.misc.DriverItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.theme.DividerColor
import com.torvirio.app.ui.theme.GreenColor
import com.torvirio.app.ui.theme.OrangeColor
import com.torvirio.app.ui.theme.RedColor
import com.torvirio.app.ui.theme.RobotoFamily
import com.torvirio.app.ui.theme.TextPrimary
import com.torvirio.app.ui.theme.TextSecondary
import com.torvirio.app.utils.SessionManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// ── Driver Screen ─────────────────────────────────────────────────────────────

/** pos_driver_list for the session's branch; null when no reply came. */
internal fun fetchAllDrivers(prefs: AppPreferences): AllDriverResponse? {
    // The params are serialised to text and parsed back so they can be sent as a Gson JsonObject;
    // the cast throws ClassCastException if the text does not parse to a JSON object.
    val body = JsonParser.parseString(baseParams(prefs).toString()) as JsonObject
    // execute() blocks the calling thread, so callers must run this off the main thread. Network
    // failures propagate as exceptions, and body() is null for an unsuccessful HTTP reply.
    return RetrofitClient.apiService.allDriverListApi(body)?.execute()?.body()
}

@Composable
fun DriverScreen(onNavigateBack: () -> Unit) {
    // Coroutines launched from this scope are cancelled when DriverScreen leaves the composition.
    val scope   = rememberCoroutineScope()
    val prefs   = AppPreferences

    // These four values are written only by loadDrivers and read by the layout below to choose
    // what to show.
    var drivers    by remember { mutableStateOf<List<DriverItem>>(emptyList()) }
    var isLoading  by remember { mutableStateOf(true) }
    var showNoData by remember { mutableStateOf(false) }
    var errorMsg   by remember { mutableStateOf("") }

    // Each call clears the old flags and error first, so an earlier empty or error state is not
    // still shown once the new request finishes.
    fun loadDrivers() {
        scope.launch {
            isLoading  = true
            showNoData = false
            errorMsg   = ""
            try {
                val response = withContext(Dispatchers.IO) { fetchAllDrivers(prefs) }
                // A null response has no code, so it falls to the else branch with an empty
                // message: "No drivers found" shows without a banner.
                when (response?.code) {
                    200 -> {
                        // Null entries are dropped, so [a, null] becomes [a]. A 200 reply with no
                        // usable entries still shows the empty message.
                        drivers    = response.data?.filterNotNull() ?: emptyList()
                        showNoData = drivers.isEmpty()
                    }
                    201 -> {
                        drivers    = emptyList()
                        showNoData = true
                    }
                    // After a 999 logout no flag is set here. isLoading turns false in finally and
                    // showNoData stays false, so the list branch renders the header with no rows.
                    999  -> SessionManager.triggerLogout()
                    else -> {
                        showNoData = true
                        errorMsg   = response?.message ?: ""
                    }
                }
            } catch (e: Exception) {
                showNoData = true
                // A thrown exception with no message shows the fixed "Network error" text instead.
                errorMsg   = e.message ?: "Network error"
            } finally {
                // Runs on every path, including logout and exceptions, so the spinner never stays
                // up after a request ends.
                isLoading = false
            }
        }
    }

    // A key of Unit runs the load once when the screen enters composition; later recompositions do
    // not reload.
    LaunchedEffect(Unit) { loadDrivers() }

    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        // ── TOP BAR ───────────────────────────────────────────────────────────
        Row(
            modifier          = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "All Driver",
                modifier   = Modifier.weight(1f),
                color      = TextPrimary,
                fontSize   = 17.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = RobotoFamily
            )
        }
        Divider(color = DividerColor)

        // ── ERROR BANNER ──────────────────────────────────────────────────────
        if (errorMsg.isNotEmpty()) {
            Box(modifier = Modifier.fillMaxWidth()
                .background(RedColor.copy(alpha = 0.1f)).padding(10.dp)) {
                Text(errorMsg, color = RedColor, fontSize = 12.sp, fontFamily = RobotoFamily)
            }
        }

        when {
            // Branches are checked in order: loading wins over the empty state, and the list shows
            // only when neither flag is set.
            isLoading -> Box(
                modifier         = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = OrangeColor)
            }

            showNoData -> Box(
                modifier         = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text("No drivers found", color = TextSecondary,
                    fontSize = 14.sp, fontFamily = RobotoFamily)
            }

            else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                // ── TABLE HEADER ───────────────────────────────────────────────
                item {
                    // Header weights 2.5, 2.5, 2 and 1.5 (total 8.5) match DriverRow's cells, so
                    // each column gets the same share, e.g. NAME takes 2.5/8.5 ≈ 29% of the width.
                    Row(
                        modifier          = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("NAME", modifier = Modifier.weight(2.5f),
                            color = TextSecondary, fontSize = 11.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = RobotoFamily, letterSpacing = 0.5.sp)
                        Text("PHONE NUMBER", modifier = Modifier.weight(2.5f),
                            color = TextSecondary, fontSize = 11.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = RobotoFamily, letterSpacing = 0.5.sp)
                        Text("CURRENT ORDER", modifier = Modifier.weight(2f),
                            color = TextSecondary, fontSize = 11.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = RobotoFamily, letterSpacing = 0.5.sp)
                        Text("AVAILABLE", modifier = Modifier.weight(1.5f),
                            color = TextSecondary, fontSize = 11.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = RobotoFamily, letterSpacing = 0.5.sp)
                    }
                }

                // ── DRIVER ROWS ────────────────────────────────────────────────
                itemsIndexed(drivers) { index, driver ->
                    DriverRow(driver = driver, isEven = index % 2 == 0)
                }
            }
        }
    }
}

@Composable
private fun DriverRow(driver: DriverItem, isEven: Boolean) {
    // Only the exact string "Y" counts as available; "y", null or any other value shows "Not
    // Available".
    val isAvailable = driver.isActive == "Y"
    // The country code gets a leading "+" only when it lacks one, and is joined to the mobile with
    // no separator. For example, code " 91 " and mobile "98765" give "+9198765", while code "+1"
    // is kept as is.
    val phone       = buildString {
        if (!driver.countryCode.isNullOrEmpty()) {
            val code = driver.countryCode.trim()
            append(if (code.startsWith("+")) code else "+$code")
        }
        if (!driver.mobile.isNullOrEmpty()) {
            append(driver.mobile)
        }
    }.ifEmpty { "-" }

    Row(
        modifier          = Modifier
            .fillMaxWidth()
            .background(if (isEven) Color.White else Color(0xFFF9F9F9))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(driver.name ?: "-",
            modifier = Modifier.weight(2.5f),
            color = TextPrimary, fontSize = 13.sp, fontFamily = RobotoFamily)
        Text(phone, modifier = Modifier.weight(2.5f),
            color = TextPrimary, fontSize = 13.sp, fontFamily = RobotoFamily)
        Text(
            if (driver.orderId.isNullOrEmpty() || driver.orderId == "") "-" else driver.orderId,
            modifier = Modifier.weight(2f),
            color = TextPrimary, fontSize = 13.sp, fontFamily = RobotoFamily)
        // Colour follows the same availability test as the label: green for "Available", red
        // otherwise.
        Text(
            if (isAvailable) "Available" else "Not Available",
            modifier   = Modifier.weight(1.5f),
            color      = if (isAvailable) GreenColor else RedColor,
            fontSize   = 13.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = RobotoFamily
        )
    }
}
