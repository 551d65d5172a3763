/*
 * Shows one customer's profile by id. The customer is loaded once per id, from the server first
 * and then from the local customer table. Two states drive the body: isLoading shows a spinner
 * until the load ends, and after that a null customer means "Customer not found". When a record
 * loads, it supplies the header name, the profile card with credit rows, and an Edit button that
 * turns it into a Screen.AddCustomers route.
 */
package com.torvirio.app.ui.screens.customerdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.db.CustomerDao
import com.torvirio.app.data.model.misc.CustomerDataItem
import com.torvirio.app.navigation.Screen
import com.torvirio.app.ui.screens.customer.posRequestBody
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The customer [id] from the server (Pos_get_customer_data), else from the local customer table. */
internal suspend fun loadCustomerDetails(id: String): CustomerDataItem? = withContext(Dispatchers.IO) {
    // Any exception, and a null anywhere in the chain (no call, no body, no data, an empty list),
    // makes the server lookup null. Only then is the local table searched. The result is null only
    // when both sources give nothing.
    runCatching {
        // execute() blocks the calling thread, which is why the whole lookup runs inside
        // withContext(Dispatchers.IO).
        RetrofitClient.apiService.posGetCustomerDataApi(posRequestBody { put("customer_id", id) })
            ?.execute()?.body()?.data?.firstOrNull()
    }.getOrNull() ?: runCatching { CustomerDao.getAll().firstOrNull { it.id == id } }.getOrNull()
}

/** One customer's profile card with credit and points; Edit opens the customer form filled in. */
@Composable
fun CustomerDetailsScreen(id: String, name: String, onNavigateBack: () -> Unit, onEdit: (Screen.AddCustomers) -> Unit) {
    // customer is null both while loading and after a failed load. Only isLoading tells these two
    // cases apart.
    val customer = remember { mutableStateOf<CustomerDataItem?>(null) }
    val isLoading = remember { mutableStateOf(true) }
    // Keyed on id, so a different id reruns the load. The same id does not.
    LaunchedEffect(id) {
        customer.value = loadCustomerDetails(id)
        isLoading.value = false
    }
    Column(Modifier.fillMaxSize().background(Color(0xFFEAEAEA)).padding(5.dp)) {
        Column(Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)).background(Color.White).padding(10.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.ArrowBack, "Back", Modifier.size(20.dp).clickable { onNavigateBack() }, tint = Color.Black)
                // The name passed in shows until a record loads. It also stays when the record's
                // fullname is null.
                Text(
                    customer.value?.fullname ?: name, Modifier.weight(1f).padding(start = 10.dp),
                    color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = robotoFamily
                )
                // Edit appears only once a record has loaded, so the edit route is never built
                // from nothing.
                customer.value?.let { c ->
                    Button(onClick = { onEdit(c.toEditScreen()) }, colors = ButtonDefaults.buttonColors(containerColor = orangeColor)) {
                        Text("Edit", fontSize = 12.sp, fontFamily = robotoFamily)
                    }
                }
            }
            val c = customer.value
            // The order of these checks matters. c is also null during loading, so isLoading must
            // be tested before the not-found case.
            when {
                isLoading.value -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = orangeColor) }
                c == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("Customer not found", color = textSecondary, fontSize = 14.sp, fontFamily = robotoFamily)
                }
                else -> Card(Modifier.padding(top = 16.dp).widthIn(max = 560.dp)) {
                    // CustomerProfileCardContent returns an object whose Content composable is
                    // called in its scope through with.
                    with(CustomerProfileCardContent(c)) { Content() }
                    Column(Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)) {
                        // Null credit figures show as "0".
                        DetailRow(Icons.Default.CreditCard, "Credit Limit", c.credit_limit ?: "0")
                        DetailRow(Icons.Default.AccountBalanceWallet, "Remaining Credit", c.remaining_credit_amount ?: "0")
                    }
                }
            }
        }
    }
}

/** An icon, a label and its value on one line. */
@Composable
fun DetailRow(icon: ImageVector, label: String, value: String) {
    Row(Modifier.padding(vertical = 5.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(18.dp), tint = orangeColor)
        Spacer(Modifier.width(10.dp))
        // The fixed 130 dp label width makes the values in stacked rows start at the same column.
        Text(label, Modifier.width(130.dp), color = textSecondary, fontSize = 13.sp, fontFamily = robotoFamily)
        Text(value, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
    }
}

/**
 * Each null field becomes an empty string. A record whose id is null therefore gives customerId
 * "", which AddCustomerScreen treats as a new customer, titled "Add Customer" and sent with an
 * empty customer_id.
 */
private fun CustomerDataItem.toEditScreen() = Screen.AddCustomers(
    customerId = id ?: "", fullName = fullname ?: "", mobileNumber = mobile_number ?: "",
    emailAddress = email_address ?: "", address = address ?: "", countryCode = country_code ?: "",
    customerNotes = note ?: "", cardId = card_uid ?: "", creditLimit = credit_limit ?: "",
    remainingCreditAmount = remaining_credit_amount ?: "", fragmentName = "CustomerDetails"
)
