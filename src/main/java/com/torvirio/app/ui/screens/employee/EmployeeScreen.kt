/*
 * Shows the restaurant's employees as a grid of cards, loaded once from the server and narrowed
 * locally by a search box. fetchEmployeeList builds a request body from the session values in
 * AppPreferences and calls the API. EmployeeScreen runs that call off the main thread when the
 * screen first enters composition. It keeps the list, a loading flag and any error text in
 * remembered state. On every recomposition it filters the stored list by the current search text,
 * then shows a spinner, an empty-state message or the grid, with an error bar under whichever one
 * applies.
 */
package com.torvirio.app.ui.screens.employee

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.misc.EmployeeItem
import com.torvirio.app.data.model.misc.EmployeeListResponse
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.theme.grayLight
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import io.kamel.image.KamelImage
import io.kamel.image.asyncPainterResource
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The restaurant's employees (pos_employee_list), as EmployeeScreen loads them. */
internal suspend fun fetchEmployeeList(): EmployeeListResponse? {
    val prefs = AppPreferences
    val api = RetrofitClient.instance
    // Request body built with org.json, then converted to a Gson JsonObject
    val bodyObj = JSONObject().apply {
        // If any of these preference values is null, org.json's put removes the key instead of
        // storing a JSON null, so the server would receive a body without that field.
        put("access_token",     prefs.token)
        put("branch_id",        prefs.branchid)
        put("user_device_id",   prefs.deviceID)
        put("user_id",          prefs.userid)
        put("restaurant_id",    prefs.restaurentid)
        put("userrole_id",      prefs.roleid)
        put("employee_id",      prefs.userid)
        put("user_type",        prefs.usertype)
        // The server is always asked with an empty search term, so it returns the full list and
        // all searching happens on the client in EmployeeScreen.
        put("searchitem",       "")
        put("timezone",         prefs.timeZoneId)
    }

    // The body is converted from org.json to Gson by printing it and parsing the text back; the
    // cast holds because a JSONObject always prints as a JSON object. Network or parse exceptions
    // are not caught here and reach the caller.
    return api.posEmployeeListsApi(
        JsonParser.parseString(bodyObj.toString()) as JsonObject
    )
}

/**
 * If onNavigateToDetails is null, cards still respond to taps but nothing happens.
 */
@Composable
fun EmployeeScreen(
    onNavigateBack: () -> Unit,
    onNavigateToDetails: ((EmployeeItem) -> Unit)? = null
) {
    // These states survive recomposition but not leaving the composition, so the list is fetched
    // again each time the screen is re-entered.
    val employees = remember { mutableStateOf<List<EmployeeItem>>(emptyList()) }
    val isLoading = remember { mutableStateOf(false) }
    val searchQuery = remember { mutableStateOf("") }
    val snackMsg = remember { mutableStateOf("") }

    // Because the key is Unit, the load runs once per entry into composition and does not run
    // again when the search text changes. The inner launch is a child of this effect's scope, so
    // leaving the screen cancels it as well.
    LaunchedEffect(Unit) {
        // The flag is raised before the IO work starts, and both the success path and the
        // exception path lower it again.
        isLoading.value = true
        launch(Dispatchers.IO) {
            try {
                val response = fetchEmployeeList()

                // Results are written back on the Main dispatcher so that state is changed on the
                // UI thread.
                withContext(Dispatchers.Main) {
                    isLoading.value = false
                    // A null response, a null status or a false status all count as failure here.
                    // A successful response with null data gives an empty list, which shows "No
                    // employees found" rather than an error.
                    if (response?.status == true) {
                        employees.value = response.data ?: emptyList()
                    } else {
                        snackMsg.value = response?.msg ?: "Error loading employees"
                    }
                }
            } catch (e: Exception) {
                // The exception message can be null, and in that case the bar shows "Error: null".
                withContext(Dispatchers.Main) {
                    isLoading.value = false
                    snackMsg.value = "Error: ${e.message}"
                }
            }
        }
    }

    // With no search text every employee is shown. Otherwise rows where both username and mobile
    // are null are dropped. The
    // name match ignores case; the mobile match is exact.
    val filtered = employees.value.filter { emp ->
        searchQuery.value.isEmpty() ||
        emp.userName?.contains(searchQuery.value, ignoreCase = true) == true ||
                emp.mobile?.contains(searchQuery.value) == true
    }

    // The outer column only paints the grey page background behind the white rounded panel.
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFFF0F0F0))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White)
                .padding(vertical = 8.dp, horizontal = 5.dp)
        ) {
            // ToolBar
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back arrow's hit area is only its 20dp icon size.
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = "Back",
                    modifier = Modifier.size(20.dp).clickable { onNavigateBack() },
                    tint = Color.Black
                )
                Text(
                    text = "Employees",
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = robotoFamily,
                    modifier = Modifier.weight(1f).padding(start = 10.dp)
                )
                // The search text narrows the list by name or mobile (filtered below).
                OutlinedTextField(
                    value = searchQuery.value,
                    onValueChange = { searchQuery.value = it },
                    modifier = Modifier.width(220.dp),
                    placeholder = { Text("Search", fontSize = 13.sp, fontFamily = robotoFamily) },
                    singleLine = true
                )
            }

            Spacer(modifier = Modifier.height(10.dp))
            Divider(color = Color(0xFFEEEEEE))

            // Loading is checked first, so the spinner replaces both the empty message and the
            // grid while the request is running, even if old results exist.
            if (isLoading.value) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = orangeColor)
                }
            } else if (filtered.isEmpty()) {
                // weight(1f) gives this box the height left in the panel, so the message sits
                // centred above the error bar instead of pushing the bar off screen.
                Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("👤", fontSize = 56.sp)
                        Text(
                            text = if (searchQuery.value.isEmpty()) "No employees found" else "No results for \"${searchQuery.value}\"",
                            color = Color.Gray,
                            fontSize = 16.sp,
                            fontFamily = robotoFamily
                        )
                    }
                }
            } else {
                // Adaptive(170.dp) fits as many columns as allow each to be at least 170dp wide.
                // For example, 700dp of width with 10dp gaps gives 3 columns, because 4 columns
                // would need 4·170 + 3·10 = 710dp.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(170.dp),

                    modifier = Modifier.fillMaxSize().padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // The tapped employee is captured per item, so the details callback receives
                    // the card's own EmployeeItem.
                    items(filtered) { emp ->
                        EmployeeGridCard(emp) { onNavigateToDetails?.invoke(emp) }
                    }
                }
            }

            // Error snackbar
            if (snackMsg.value.isNotEmpty()) {
                // The error bar is drawn below whatever content branch was chosen. Once set, it
                // stays for the rest of this composition, since no code here resets snackMsg.
                Box(
                    modifier = Modifier.fillMaxWidth().background(Color(0xFFFFEBEE)).padding(12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = snackMsg.value,
                        color = Color(0xFFC62828),
                        fontSize = 13.sp,
                        fontFamily = robotoFamily
                    )
                }
            }
        }
    }
}





/**
 * Draws one employee card with an avatar, a dotted rule, and the employee's ID, name, mobile,
 * email and position. Null fields are shown as empty text.
 */
@Composable
private fun EmployeeGridCard(
    emp: EmployeeItem,
    onClick: () -> Unit
) {
    // A null status, or any text other than "active" in any letter case, counts as inactive. This
    // only changes the border colour.
    val isActive = emp.status?.lowercase(Locale.getDefault()) == "active"
    val profileUrl = emp.profilePic

    // Modifier order matters here. The first 5dp padding is an outer margin outside the border.
    // clickable comes after clip and background but before the 8dp inner padding, so the tap area
    // covers the bordered card but not that margin.
    Column(
        modifier = Modifier
            .width(150.dp)
            .padding(5.dp)
            .border(
                width = 1.dp,
                color = if (isActive) grayLight else Color(0xFFE0E0E0),
                shape = RoundedCornerShape(6.dp)
            )
            .clip(RoundedCornerShape(6.dp))
            .background(Color.White)
            .clickable { onClick() }
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

// ✅ Profile Image
        Box(
            modifier = Modifier
                .size(80.dp)
                .clip(CircleShape),
            contentAlignment = Alignment.TopStart
        ) {

            // Both a null and an empty URL fall back to the bundled user image, so no network load
            // is attempted for them.
            if (profileUrl.isNullOrEmpty()) {
                Image(
                    painter = painterResource("drawable/user.png"),
                    contentDescription = "Truffle POS",
                    modifier = Modifier.size(80.dp),
                    contentScale = ContentScale.Fit
                )
            } else {
                // KamelImage loads the URL asynchronously and crops it to fill the 80dp circle
                // clipped by the surrounding Box.
                KamelImage(
                    resource = asyncPainterResource(data = profileUrl),
                    contentDescription = null,
                    modifier = Modifier.size(80.dp),
                    contentScale = ContentScale.Crop
                )
            }


        }

        Spacer(modifier = Modifier.height(5.dp))

// ✅ Divider (dotted)
        DottedDivider()


// ✅ User ID
        Text(
            text = "ID: ${emp.userId ?: ""}",
            color = Color(0xFF9E9E9E),
            fontSize = 10.sp,
            fontFamily = robotoFamily,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 5.dp)
        )

// ✅ Name
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(top = 3.dp)
        ) {

            // The name row has only fixed spacers around the text, with nothing else in it.
            Spacer(modifier = Modifier.width(4.dp))

            // The name is capped at 70dp and one line, so long names end in an ellipsis while the
            // row stays centred in the card.
            Text(
                text = emp.userName ?: "",
                fontSize = 10.sp,
                fontFamily = robotoFamily,
                color = Color(0xFF9E9E9E),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .widthIn(max = 70.dp)
                    .padding(2.dp)
            )

            Spacer(modifier = Modifier.width(2.dp))


        }

// ✅ Mobile
        Row(verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(top = 3.dp)) {
            // The label and value are plain text side by side with no truncation, so a long number
            // can widen the row up to the card's width.
            Text(
                text = "Mobile:",
                color = Color(0xFF9E9E9E),
                fontSize = 10.sp,
                fontFamily = robotoFamily
            )

            Spacer(modifier = Modifier.width(1.dp))

            Text(
                text = emp.mobile ?: "",
                color = Color(0xFF9E9E9E),
                fontSize = 10.sp,
                fontFamily = robotoFamily
            )
        }
// ✅ Email
        Text(
            text = emp.email ?: "",
            color = Color(0xFF9E9E9E),
            fontSize = 10.sp,
            fontFamily = robotoFamily,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 3.dp)
        )

// ✅ Position
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(top = 3.dp)
        ) {
            // The position value has no maxLines limit, unlike the name and email, so it can wrap.
            Text(
                text = "Position:",
                color = Color(0xFF9E9E9E),
                fontSize = 10.sp,
                fontFamily = robotoFamily
            )
            Text(
                text = emp.position ?: "",
                color = Color(0xFF9E9E9E),
                fontSize = 10.sp,
                fontFamily = robotoFamily,
                textAlign = TextAlign.Center

            )
        }

    }
}
/**
 * Draws a 2dp-high row of orange dots across the full available width.
 */
@Composable
private fun DottedDivider() {
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(2.dp)
            .padding(start = 1.dp)
    ) {
        val dotCount = 40
        // Each dot has radius dotSize and the centres are 2·dotSize apart, so neighbouring dots
        // just touch. For a 320px width, dotSize is 320 / 80 = 4, and the centres run 0, 8, … 312.
        val dotSize = size.width / (dotCount * 2)

        repeat(dotCount) {
            drawCircle(
                color = orangeColor,
                radius = dotSize,
                center = Offset(
                    x = it * dotSize * 2,
                    y = size.height / 2
                )
            )
        }
    }
}
