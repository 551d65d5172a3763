/*
 * Shows a searchable customer table. loadCustomerList fetches customers on an IO coroutine, from
 * the server when the cloud menu flag is set and from the local customer table otherwise, and
 * passes the list to a callback on the main thread. CustomerScreen holds the list, loading flag
 * and search text, starts a load on first composition and on every search edit, and uses a request
 * counter so only the newest load updates the screen. While loading it shows ShimmerCustomerRow
 * placeholders, otherwise one CustomerRow per customer, and tapping a row hands that customer and
 * its card uid to onNavigateToDetails.
 */
package com.torvirio.app.ui.screens.customer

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.db.CustomerDao
import com.torvirio.app.data.db.TruffleDatabase
import com.torvirio.app.data.model.AddressArrItem
import com.torvirio.app.data.model.DataItem
import com.torvirio.app.data.model.UserDataMode
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

// ─── Data Loading ─────────────────────────────────────────────
// Loads from the server when the cloud menu is enabled, otherwise from the local database, and
// hands the list (empty on any failure) to onLoaded on the main thread.
internal fun loadCustomerList(search: String, onLoaded: (List<DataItem>) -> Unit) {
    val prefs = AppPreferences
    val api = RetrofitClient.getInstance()
    // Only the exact string "Y" selects the server path; any other value goes to the local
    // database branch.
    if (prefs.cloudMenu == "Y") {
        // Each call launches its own coroutine that is not tied to the screen, and earlier calls
        // are not cancelled, so results can arrive out of order and callers must drop stale ones,
        // as loadCustomers does with requestId.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The body is built as an org.json object and then reparsed into a Gson
                // JsonObject, the type the cast on the next call hands to posUserDetailsApi; only
                // searchname carries the search text, while searchmobile is sent as an empty
                // string.
                val json = JSONObject()
                json.put("access_token",    prefs.token)
                json.put("branch_id",       prefs.branchid)
                json.put("restaurant_id",   prefs.restaurentid)
                json.put("searchname",      search)
                json.put("searchmobile",    "")
                json.put("user_id",         prefs.userid)
                json.put("user_type",       prefs.usertype)
                json.put("user_device_id",  prefs.deviceID)
                json.put("timezone",        prefs.timeZoneId)
                val jsonParser = JsonParser.parseString(json.toString())
                // execute() makes a blocking call, which is why this runs on the IO dispatcher; a
                // null call, response or body leaves res null, and the next step turns that into
                // an empty list.
                val res: UserDataMode? = api.posUserDetailsApi(jsonParser as JsonObject)?.execute()?.body()
                withContext(Dispatchers.Main) {
                    onLoaded(res?.data ?: emptyList())
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onLoaded(emptyList())
                }
            }
        }
    } else {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // A blank search keeps every row; otherwise a row matches when its fullname or
                // mobile_number contains the text, ignoring case, and null fields never match. For
                // example, "ann" matches the name "Joanne" but not a row with only a phone number.
                val local = CustomerDao.getAll()
                    .filter { search.isBlank() || it.fullname?.contains(search, true) == true || it.mobile_number?.contains(search, true) == true }
                    .map {
                        // Converts each database row into the same DataItem type the server path
                        // returns, so the screen handles both sources alike; addressArr gets a
                        // single entry built from the one address field.
                        DataItem(
                            id = it.id, fullname = it.fullname,
                            mobileNumber = it.mobile_number, emailAddress = it.email_address,
                            address = it.address, note = it.note,
                            totalRewardPoint = it.total_reward_point, card_uid = it.card_uid,
                            creditLimit = it.credit_limit,
                            totalRedeem = it.total_redeem,
                            remainingCreditAmount = it.remaining_credit_amount,
                            countryCode = it.country_code,
                            addressArr = arrayListOf(AddressArrItem(it.address))
                        )
                    }
                withContext(Dispatchers.Main) {
                    onLoaded(local)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onLoaded(emptyList())
                }
            }
        }
    }
}

@Composable
fun CustomerScreen(
    onNavigateBack: () -> Unit,
    showAddNew: Boolean = false,
    onNavigateToDetails: ((DataItem, String) -> Unit)? = null,
    onNavigateToAdd: (() -> Unit)? = null
) {
    val prefs   = AppPreferences
    val api     = RetrofitClient.getInstance()
    val db      = TruffleDatabase.initialize()

    var customers by remember { mutableStateOf<List<DataItem>>(emptyList()) }
    var isLoading  by remember { mutableStateOf(true) }
    var searchQuery by remember { mutableStateOf("") }
    var snackMsg    by remember { mutableStateOf("") }
    var snackIsError by remember { mutableStateOf(false) }
    // Counts load requests; each load captures its own number, and only the load whose number is
    // still current may write results.
    var requestId by remember { mutableStateOf(0) }

    // New-customer form state
    var showAddDialog by remember { mutableStateOf(showAddNew) }
    var newName    by remember { mutableStateOf("") }
    var newPhone   by remember { mutableStateOf("") }
    var newEmail   by remember { mutableStateOf("") }
    var newAddress by remember { mutableStateOf("") }

    // Sets isLoading, increments requestId and keeps the new value as id; the callback applies
    // results only if no later load has started. For example, typing "a" then "ab" gives ids 1 and
    // 2, so if the result for "a" arrives last it is ignored and the spinner stays until load 2
    // answers.
    fun loadCustomers(search: String = "") {
        isLoading = true
        val id = ++requestId
        loadCustomerList(search) {
            if (id == requestId) {
                customers = it
                isLoading = false
            }
        }
    }

    // Keyed on Unit, so it runs once when the screen first enters composition and loads the full
    // list with an empty search.
    LaunchedEffect(Unit) {
        loadCustomers()
    }

    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFFEAEAEA)).padding(5.dp)
    ) {
        // ── Rounded main container ──────────────────────────────────
        Column(
            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)).background(Color.White)
        ) {
            // ── Title + Search ──────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp),
                verticalAlignment     = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.ArrowBack, "Back", Modifier.size(20.dp).clickable { onNavigateBack() }, tint = Color.Black)
                    Text(
                        text = "Customers", color = Color.Black, fontSize = 16.sp, modifier = Modifier.padding(start = 10.dp),
                        fontWeight = FontWeight.Medium, fontFamily = robotoFamily
                    )
                }
                // Search field
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The Add Customer button appears only when the caller supplies
                    // onNavigateToAdd.
                    if (onNavigateToAdd != null) {
                        Button(onClick = onNavigateToAdd, colors = ButtonDefaults.buttonColors(containerColor = orangeColor)) {
                            Text("Add Customer", fontSize = 12.sp, fontFamily = robotoFamily)
                        }
                        Spacer(Modifier.width(10.dp))
                    }
                    Row(
                        modifier = Modifier
                            .width(150.dp).height(34.dp)
                            .clip(RoundedCornerShape(17.dp))
                            .background(Color(0xFFF0F0F0))
                            .padding(horizontal = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Icons.Default.Search, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.Gray)
                        Spacer(Modifier.width(6.dp))
                        BasicTextField(
                            value = searchQuery,
                            onValueChange = {
                                if (it.length <= 30) {
                                    // Edits that would exceed 30 characters are rejected whole.
                                    // The field keeps the untrimmed text while the search uses the
                                    // trimmed form, so "  ann " searches for "ann", and each
                                    // accepted keystroke starts a new load.
                                    searchQuery = it
                                    loadCustomers(it.trim())
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = TextStyle(color = Color.Black, fontSize = 13.sp, fontFamily = robotoFamily),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                            singleLine = true,
                            decorationBox = { inner ->
                                if (searchQuery.isEmpty()) Text("Search", color = Color.Gray, fontSize = 13.sp, fontFamily = robotoFamily)
                                inner()
                            }
                        )
                    }
                }
            }

            Divider(thickness = 1.dp, color = Color(0xFFE5E5E5))

            // ── Message strip ──────────────────────────────────────
            if (snackMsg.isNotEmpty()) {
                // The strip is drawn only while snackMsg is non-empty, with red colours when
                // snackIsError is true and green otherwise.
                Box(
                    modifier = Modifier.fillMaxWidth()
                        .background(if (snackIsError) Color(0xFFFFEBEE) else Color(0xFFE8F5E9))
                        .padding(10.dp)
                ) {
                    Text(snackMsg, color = if (snackIsError) Color(0xFFC62828) else Color(0xFF2E7D32), fontSize = 12.sp, fontFamily = robotoFamily)
                }
            }

            // ── Table header ───────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth().padding(5.dp).background(orangeColor),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Four labels, each with weight 1f, line up with the four equally weighted cells
                // in CustomerRow and the four boxes in ShimmerCustomerRow; changing the column
                // count means changing all three.
                listOf("Name","Mobile Number","Email ID","Address").forEach { label ->
                    TableHeaderCell(label, Modifier.weight(1f))
                }
            }

            // ── Customer list ───────────────────────────────────────
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Order matters here: loading is checked first, so placeholders replace the old
                // list during every reload, and "No data found" covers both an empty result and a
                // failed load.
                when {
                    isLoading -> LazyColumn(
                        modifier = Modifier.fillMaxSize().padding(horizontal = 5.dp)
                    ) {
                        // Five placeholder rows, keyed by their index, stand in for data while any
                        // load is pending.
                        items(5, key = { it }) { ShimmerCustomerRow() }
                    }

                    customers.isEmpty() -> Text(
                        "No data found",
                        modifier = Modifier.align(Alignment.Center).padding(16.dp),
                        color = Color.Black, fontSize = 14.sp, fontFamily = robotoFamily
                    )

                    else -> LazyColumn(
                        modifier = Modifier.fillMaxSize().padding(horizontal = 5.dp, vertical = 5.dp),
                    ) {
                        // A tap passes the customer together with its card_uid, or an empty string
                        // when that is null; if onNavigateToDetails is null, the tap does nothing.
                        items(customers) { c ->
                            CustomerRow(customer = c, onClick = {
                                onNavigateToDetails?.invoke(c, c.card_uid ?: "")
                            })
                        }
                    }
                }
            }
        }
    }
}

// ─── Table Header Cell ────────────────────────────────────────────
@Composable
private fun TableHeaderCell(text: String, modifier: Modifier = Modifier) {
    // The caller's modifier carries the column weight, and the padding is added after it so every
    // header cell keeps the same inset.
    Text(
        text     = text,
        modifier = modifier.padding(5.dp),
        color    = Color.White,
        fontSize = 12.sp, fontWeight = FontWeight.Medium,
        fontFamily = robotoFamily,
        textAlign = TextAlign.Center
    )
}

// ─── Customer Row ─────────────────────────────────────────────────
@Composable
internal fun CustomerRow(customer: DataItem, onClick: () -> Unit) {
    Column {
        Row(
            modifier = Modifier.fillMaxWidth()
                .clickable { onClick() }
                .background(Color.White)
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Null fields show as empty cells, and each cell is limited to one line with an
            // ellipsis, so long values do not change the row height.
            listOf(
                customer.fullname      ?: "",
                customer.mobileNumber  ?: "",
                customer.emailAddress  ?: "",
                customer.address       ?: ""
            ).forEach { cellText ->
                Text(
                    text     = cellText,
                    modifier = Modifier.weight(1f).padding(5.dp),
                    color    = Color.Black, fontSize = 12.sp,
                    fontFamily = robotoFamily,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis, maxLines = 1
                )
            }
        }
        // A light divider follows each row, separating the entries in the list.
        Divider(thickness = 1.dp, color = Color(0xFFF0F0F0))
    }
}

// ─── Shimmer ──────────────────────────────────────────────────────
@Composable
internal fun ShimmerCustomerRow() {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 5.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment     = Alignment.Top
    ) {
        // Four grey bars, one per table column, give the placeholder the same layout as a real
        // row.
        repeat(4) {
            Box(
                modifier = Modifier
                    .weight(1f).height(14.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFFE0E0E0))
            )
        }
    }
}
