/*
 * Shows the form to add a new customer or edit an existing one, and sends it as one register
 * request. The Screen.AddCustomers route fills every field's state once. The name, country code,
 * mobile and email states are handed to AddCustomerDialogCardContent, whose submit lambda builds
 * the body from those values plus this screen's address, coordinates, notes, card and credit
 * fields. Typing an address clears the coordinates and starts a debounced place search. Picking a
 * suggestion sets the address text and hands the coordinate states to applyPlaceLatLng.
 */
package com.torvirio.app.ui.screens.Addcustomer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.navigation.Screen
import com.torvirio.app.ui.Prediction
import com.torvirio.app.ui.dialogs.AddCustomerDialogCardContent
import com.torvirio.app.ui.screens.customer.posRequestBody
import com.torvirio.app.ui.theme.dividerColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Adds a customer, or edits the one in [customer].customerId (Pos_UserRegister); the address field
 * suggests places, and a chosen place gives the latitude and longitude.
 */
@Composable
fun AddCustomerScreen(customer: Screen.AddCustomers, onNavigateBack: () -> Unit) {
    // This scope belongs to the composition, so the register call and pending searches are
    // cancelled when the screen leaves.
    val scope = rememberCoroutineScope()
    val name = remember { mutableStateOf(customer.fullName) }
    val nameError = remember { mutableStateOf("") }
    // The route's country code wins. When it is empty the saved preference is used, and when that
    // is null the field starts empty.
    val countryCode = remember { mutableStateOf(customer.countryCode.ifEmpty { AppPreferences.countrycode ?: "" }) }
    val mobile = remember { mutableStateOf(customer.mobileNumber) }
    val mobileError = remember { mutableStateOf("") }
    val email = remember { mutableStateOf(customer.emailAddress) }
    val address = remember { mutableStateOf(customer.address) }
    val notes = remember { mutableStateOf(customer.customerNotes) }
    val cardId = remember { mutableStateOf(customer.cardId) }
    val creditLimit = remember { mutableStateOf(customer.creditLimit) }
    // The coordinates are kept as text, and an empty string means none is set. An edit route
    // starts with the stored values.
    val selectedLat = remember { mutableStateOf(customer.lat) }
    val selectedLng = remember { mutableStateOf(customer.long) }
    val suggestions = remember { mutableStateOf<List<Prediction>>(emptyList()) }
    // Holds the pending debounced search so the next keystroke or a chosen suggestion can cancel
    // it.
    val searchJob = remember { mutableStateOf<Job?>(null) }
    // A non-empty snackMsg shows the strip under the title, and snackIsError picks its error or
    // success colours.
    val snackMsg = remember { mutableStateOf("") }
    val snackIsError = remember { mutableStateOf(false) }

    Column(Modifier.fillMaxSize().background(Color(0xFFEAEAEA)).padding(5.dp)) {
        Column(Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)).background(Color.White).padding(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.ArrowBack, "Back", Modifier.size(20.dp).clickable { onNavigateBack() }, tint = Color.Black)
                // An empty customerId means a new customer. That same empty id is sent as
                // customer_id.
                Text(
                    if (customer.customerId.isEmpty()) "Add Customer" else "Edit Customer", Modifier.padding(start = 10.dp),
                    color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = robotoFamily
                )
            }
            if (snackMsg.value.isNotEmpty()) {
                Text(
                    snackMsg.value,
                    Modifier.fillMaxWidth().padding(top = 6.dp)
                        .background(if (snackIsError.value) Color(0xFFFFEBEE) else Color(0xFFE8F5E9)).padding(10.dp),
                    color = if (snackIsError.value) Color(0xFFC62828) else Color(0xFF2E7D32), fontSize = 13.sp, fontFamily = robotoFamily
                )
            }
            Row(Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                Card(Modifier.weight(1f)) {
                    // The trailing lambda receives the name, phone, email and country code. The
                    // email may be null.
                    AddCustomerDialogCardContent(name, nameError, countryCode, mobile, mobileError, email, onNavigateBack) { n, phone, mail, code ->
                        val body = posRequestBody {
                            put("customer_id", customer.customerId)
                            put("fullname", n)
                            put("mobile_number", phone)
                            put("country_code", code)
                            put("email_address", mail ?: "")
                            put("address", address.value.trim())
                            put("address_id", customer.addressId)
                            // These are empty strings when the address was typed rather than
                            // chosen, because every keystroke clears them.
                            put("lat", selectedLat.value)
                            put("long", selectedLng.value)
                            put("note", notes.value.trim())
                            put("card_uid", cardId.value.trim())
                            // A blank credit limit is sent as "0". For example, "" or "  " becomes
                            // "0", while "250.5" is sent unchanged.
                            put("credit_limit", creditLimit.value.ifBlank { "0" })
                        }
                        scope.launch {
                            // runCatching turns any thrown exception into a null result, so
                            // submitNewCustomer gets null both for a failed call and for a null
                            // response.
                            val res = withContext(Dispatchers.IO) {
                                runCatching { RetrofitClient.apiService.posNewUserRegistersApi(body) }.getOrNull()
                            }
                            // This runs after withContext returns, back on the scope's dispatcher,
                            // so it may update the snack states.
                            submitNewCustomer(res, onNavigateBack, snackMsg, snackIsError)
                        }
                    }
                }
                Column(Modifier.weight(1f).padding(top = 24.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    OutlinedTextField(
                        value = address.value,
                        onValueChange = { text ->
                            // A typed address no longer matches the chosen place's coordinates.
                            address.value = text
                            selectedLat.value = ""
                            selectedLng.value = ""
                            searchJob.value?.cancel()
                            searchJob.value = scope.launch {
                                // A debounce: each keystroke cancels the previous job, so only
                                // text left alone for 300 ms is searched. Typing "Main" quickly
                                // queries once, for "Main".
                                delay(300)
                                // Trimmed text shorter than 3 characters clears the list without a
                                // request. For example, "  ab " trims to "ab" and gives an empty
                                // list. A failed or empty response also gives an empty list.
                                suggestions.value = if (text.trim().length < 3) emptyList() else
                                    runCatching { fetchPlacePredictions(text.trim())?.predictions }.getOrNull().orEmpty()
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Address") },
                        singleLine = true,
                        shape = RoundedCornerShape(10.dp)
                    )
                    if (suggestions.value.isNotEmpty()) {
                        Box(Modifier.fillMaxWidth().heightIn(max = 200.dp).border(1.dp, dividerColor, RoundedCornerShape(6.dp))) {
                            AddressSuggestionList(suggestions.value) { prediction ->
                                searchJob.value?.cancel()
                                address.value = prediction.description
                                suggestions.value = emptyList()
                                // Only a chosen suggestion reaches applyPlaceLatLng, so
                                // coordinates are only set from the places service, never from
                                // typed text.
                                scope.launch { applyPlaceLatLng(prediction, selectedLat, selectedLng) }
                            }
                        }
                    }
                    // Shows "-" for each empty coordinate.
                    Text(
                        "Latitude: ${selectedLat.value.ifEmpty { "-" }}    Longitude: ${selectedLng.value.ifEmpty { "-" }}",
                        color = textSecondary, fontSize = 12.sp, fontFamily = robotoFamily
                    )
                    FormField("Notes", notes)
                    FormField("Card ID", cardId)
                    // Accepts only digits and dots. An empty string passes, so the field can be
                    // cleared, while "12a" is rejected and the field keeps "12".
                    FormField("Credit Limit", creditLimit) { it.all { c -> c.isDigit() || c == '.' } }
                }
            }
        }
    }
}

/**
 * Edits that accept rejects are dropped, so the field keeps its previous text rather than showing
 * the rejected value.
 */
@Composable
private fun FormField(label: String, state: MutableState<String>, accept: (String) -> Boolean = { true }) =
    OutlinedTextField(
        value = state.value, onValueChange = { if (accept(it)) state.value = it },
        modifier = Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true, shape = RoundedCornerShape(10.dp)
    )
