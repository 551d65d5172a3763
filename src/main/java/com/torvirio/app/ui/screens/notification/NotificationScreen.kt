/*
 * Shows a server-side notification list one page at a time and loads further pages as the user
 * scrolls near its end. NotificationScreen keeps the rows, loading flag, last-page flag, page
 * number and error text in remembered state. loadNotifications builds the request from
 * AppPreferences, runs fetchNotifications on the IO dispatcher, and maps the response code onto
 * that state. A snapshotFlow watcher on scroll position and loading state asks for the next page.
 * Each row pairs the message with text from buildRightText, which trims the date to day precision
 * when an order id is also present.
 */
package com.torvirio.app.ui.screens.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.misc.NotificationItem
import com.torvirio.app.data.model.misc.NotificationListResponse
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.theme.dividerColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.utils.SessionManager

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

@Composable
fun NotificationScreen(onNavigateBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val prefs = AppPreferences
    val listState = rememberLazyListState()
    // The list is always replaced by a new List and never mutated in place, so every change is a
    // fresh value that recomposes the LazyColumn.
    val notificationList = remember { mutableStateOf<List<NotificationItem>>(emptyList()) }
    var isLoading by remember { mutableStateOf(false) }
    var isLastPage by remember { mutableStateOf(false) }
    // Holds the last page that answered with code 200, and the scroll watcher requests currentPage
    // + 1; a 201, an error or another code leaves it unchanged.
    var currentPage by remember { mutableStateOf(1) }
    var showNoData by remember { mutableStateOf(false) }
    var errorMsg by remember { mutableStateOf("") }

    fun loadNotifications(page: Int) {
        // Refuses a second load while one runs, and refuses later pages once paging has ended;
        // page 1 is always allowed past the last-page check.
        if (isLoading || (isLastPage && page > 1)) return

        scope.launch {
            isLoading = true
            errorMsg = ""
            try {
                val params = JSONObject().apply {
                    put("user_id", prefs.userid)
                    put("page_no", page)
                    put("access_token", prefs.token)
                    put("user_type", "pos")
                    put("user_device_id", prefs.deviceID)
                    put("branch_id",   prefs.branchid)
                    put("restaurant_id",    prefs.restaurentid)
                    put("timezone", prefs.timeZoneId)
                }

                // fetchNotifications takes a Gson JsonObject, so the org.json body is serialised
                // and parsed again into that type.
                val gson = JsonParser.parseString(params.toString()) as JsonObject

                val resp = withContext(Dispatchers.IO) {
                    fetchNotifications(gson)
                }

                if (resp?.code == 200) {
                    val newItems = resp?.data ?: emptyList()
                    // Page 1 replaces the rows and later pages append; e.g. 10 rows plus a page 2
                    // of 10 gives 20, and a 200 with an empty page marks the last page.
                    notificationList.value = if (page == 1) newItems else notificationList.value + newItems
                    isLastPage = newItems.isEmpty()
                    showNoData = notificationList.value.isEmpty()
                    currentPage = page
                } else if (resp?.code == 201) {
                    // No (more) records for this page
                    if (page == 1) {
                        notificationList.value = emptyList()
                        showNoData = true
                    }
                    isLastPage = true
                } else if (resp?.code == 999) {
                    // The session-expired code only triggers logout; rows, flags and page number
                    // are left as they were.
                    SessionManager.triggerLogout()
                } else {
                    // For any other code, a later page keeps the current rows and ends paging, so
                    // it is not requested again at once; only page 1 shows the empty state.
                    if (page == 1) showNoData = true else isLastPage = true
                }

            } catch (e: Exception) {
                // Shown as a banner above the list, and cleared when the next load starts. A failed
                // later page ends paging as above.
                errorMsg = e.message ?: "Network error"
                if (page == 1) showNoData = true else isLastPage = true
            } finally {
                // Runs on every path, including logout and exceptions, which lets the next load
                // pass the guard and gives the scroll watcher a new pair to act on.
                isLoading = false
            }
        }
    }

    // Keyed on Unit, so the first page loads once when the screen enters composition.
    LaunchedEffect(Unit) { loadNotifications(1) }
    // The next page loads when the last rows come into view, and again once a load ends with them
    // still in view.
    LaunchedEffect(listState) {
        // Emits whenever the last visible index or the loading flag changes; the index is -1 while
        // nothing is laid out.
        snapshotFlow { (listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) to isLoading }
            .collect { (lastVisible, loading) ->
                val shown = notificationList.value.size
                // With 20 rows, a last visible index of 17 or more (20 - 3) requests the next
                // page; no rows means no paging, so page 1 comes only from the initial effect.
                if (!loading && shown > 0 && lastVisible >= shown - 3) loadNotifications(currentPage + 1)
            }
    }
    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {

        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Notification", modifier = Modifier.weight(1f), color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
            // The header spinner shows only for a load that starts with no rows, i.e. the first
            // page or a reload after an empty result.
            if (isLoading && notificationList.value.isEmpty()) CircularProgressIndicator(modifier = Modifier.size(20.dp), color = orangeColor, strokeWidth = 2.dp)
        }

        Divider(color = dividerColor)

        // Error
        if (errorMsg.isNotEmpty()) {
            Box(modifier = Modifier.fillMaxWidth().background(redColor.copy(0.1f)).padding(12.dp)) {
                Text(
                    color = redColor,
                    fontSize = 13.sp,
                    fontFamily = robotoFamily,
                    text = errorMsg
                )
            }
        }

        // The empty state takes priority, then a centred spinner while the first rows load, and
        // otherwise the list itself.
        if (showNoData && !isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No notifications found", color = textSecondary, fontSize = 14.sp, fontFamily = robotoFamily)
            }
        }
        else if (isLoading && notificationList.value.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = orangeColor)
            }
        }
        else {
            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                itemsIndexed(notificationList.value) { index, item ->
                    NotificationRow(item)

                }

                // Bottom loader
                if (isLoading) {
                    // An extra item below the rows while a later page loads; it can raise the last
                    // visible index, but the threshold is still measured against the row count.
                    item {
                        Box(modifier = Modifier.fillMaxWidth().padding(14.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(modifier = Modifier.size(22.dp), color = orangeColor, strokeWidth = 2.dp)
                        }
                    }
                }
            }
        }
    }
}

/** One page of pos_notification_list (blocking; the screen calls it on Dispatchers.IO). */
internal fun fetchNotifications(body: JsonObject): NotificationListResponse? =
    RetrofitClient.apiService.notificationListApi(body)?.execute()?.body()

@Composable
private fun NotificationRow(item: NotificationItem) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Uses the message, then the title, then an empty string when both are null.
        Text(item.message ?: item.title ?: ""  , modifier = Modifier.weight(1f), color = textPrimary, fontSize = 13.sp, fontFamily = robotoFamily)
        Spacer(Modifier.width(16.dp))
        Text(buildRightText(item), color = textSecondary, fontSize = 12.sp, fontFamily = robotoFamily)
    }
}

private fun buildRightText(item: NotificationItem): String {
    // The title doubles as the order id shown on the right.
    val orderId = item.title ?: ""
    val date = item.notificationDate ?: ""
    return when {
        // With both an order id and a date, the date loses its time part; e.g. title 42 gives
        // "Order ID. 42 (dd-MM-yyyy)" with the parsed day.
        orderId.isNotEmpty() && date.isNotEmpty() -> "Order ID. $orderId (${formatDateToDDMMYYYY(date)})"
        orderId.isNotEmpty() -> "Order ID. $orderId"
        // Without an order id the date is shown as received, time included, with no reformatting.
        date.isNotEmpty() -> date
        else -> ""
    }
}

/**
 * Parses "dd-MM-yyyy HH:mm:ss" in the default locale and formats only the day, month and year; any
 * failure returns the input unchanged. New formatters are made per call, so no SimpleDateFormat
 * instance is shared between threads.
 */
fun formatDateToDDMMYYYY(dateString: String): String {
    return try {
        val inputFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
        val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

        // SimpleDateFormat is lenient by default, so out-of-range fields roll over into the next
        // unit instead of failing.
        val date = inputFormat.parse(dateString)
        outputFormat.format(date!!)

    } catch (e: Exception) {
        // A string that does not match the input pattern throws ParseException and ends here, so
        // the caller shows the raw text.
        dateString // fallback
    }
}
