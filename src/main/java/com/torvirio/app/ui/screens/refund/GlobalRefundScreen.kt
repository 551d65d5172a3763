/*
 * Lets the user pick a customer and pay towards their credit. All screen state is held in
 * remembered MutableState objects. These objects are passed into top-level helpers such as
 * setCustomer, lookUpCard and payCredit, which write to them directly. On start, the screen loads
 * the payment types. A customer is chosen from the list (loaded through
 * MenuViewModel.loadCustomers) or found by card, and either way setCustomer fills the credit
 * fields. A LaunchedEffect keyed on the customer id then replaces those fields with the server's
 * figures. isLoading, snackMsg and snackIsError are shared status that every request sets and its
 * handlers update.
 */
package com.torvirio.app.ui.screens.refund

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Divider
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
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
import androidx.compose.ui.window.Dialog
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.DataItem
import com.torvirio.app.data.model.cart.CustomPaymentList
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.screens.customer.posRequestBody
import com.torvirio.app.ui.theme.dividerColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.viewmodels.MenuViewModel
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Customer credit: pick a customer (or find them by card), see their credit limit and remaining
 * credit, and take a payment towards the credit used with one of the restaurant's payment types.
 */
@Composable
fun GlobalRefundScreen(onNavigateBack: () -> Unit) {
    // This scope is cancelled when the screen leaves composition, and the lookUpCard and payCredit
    // jobs launched in it are cancelled with it.
    val scope = rememberCoroutineScope()
    val api = RetrofitClient.apiService
    val prefs = AppPreferences
    // Remembered once for this composition; on this screen it only provides the customer list and
    // its search.
    val viewModel = remember { MenuViewModel() }
    val customerList = viewModel.customers.collectAsState()
    val searchQuery = remember { mutableStateOf("") }
    // Both credit values are kept as the strings received and shown as they are; each starts at
    // "0" until a customer is chosen.
    val creditLimit = remember { mutableStateOf("0") }
    val remainingCredit = remember { mutableStateOf("0") }
    // Starts empty, which keeps Pay disabled, because an empty string parses to null and is
    // treated as 0.0.
    val amountToPay = remember { mutableStateOf("") }
    // Both flags start at "N" and are handed to the payment-list response handler.
    val isRfidEnabled = remember { mutableStateOf("N") }
    val isNfcEnabled = remember { mutableStateOf("N") }
    // Cleared each time the scan dialog is opened, so a previous card never carries over.
    val cardId = remember { mutableStateOf("") }
    // An empty message hides the banner; snackIsError picks its red or green colours.
    val snackMsg = remember { mutableStateOf("") }
    val snackIsError = remember { mutableStateOf(false) }
    val selectedCustomer = remember { mutableStateOf<DataItem?>(null) }
    val selectedPaymentType = remember { mutableStateOf<CustomPaymentList?>(null) }
    // Until the list loads, no chips are shown, so no payment type can be picked and Pay stays
    // disabled.
    val paymentOptions = remember { mutableStateOf<List<CustomPaymentList>>(emptyList()) }
    val showCustomerDialog = remember { mutableStateOf(false) }
    val showNfcDialog = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }
    // Nothing here is charged to the credit, so no order total is taken from it.
    val totalPayCredit = 0f

    // Runs once each time the screen enters composition. Loading is set before the request, and
    // the response is handed over even when the call or its body is null. Any exception goes to
    // the error handler instead.
    LaunchedEffect(Unit) {
        isLoading.value = true
        try {
            // execute() is a blocking Retrofit call, so it runs on Dispatchers.IO.
            val response = withContext(Dispatchers.IO) { api.posCustomPaymentListApi(posRequestBody { })?.execute()?.body() }
            handleFetchPaymentOptionsResponse(response, isLoading, paymentOptions, isRfidEnabled, isNfcEnabled, selectedPaymentType, snackMsg, snackIsError)
        } catch (e: Exception) {
            handleFetchPaymentOptionsError(e, isLoading, paymentOptions, snackMsg, snackIsError)
        }
    }

    // A customer picked from the (local) list gets the server's current credit.
    LaunchedEffect(selectedCustomer.value?.id) {
        // Keyed on the id, so picking another customer cancels this run and starts a new one; with
        // no customer selected it does nothing.
        val id = selectedCustomer.value?.id ?: return@LaunchedEffect
        val credit = withContext(Dispatchers.IO) {
            // Any failure becomes null, so the values setCustomer copied from the list entry stay
            // on screen.
            runCatching { api.getCredit(posRequestBody { put("customer_id", id) }).execute().body() }.getOrNull()
        }
        // Writes only if the answer is for the customer still selected, so an answer for an
        // earlier pick cannot overwrite the current one.
        if (credit?.code == 200 && selectedCustomer.value?.id == id) {
            // Each null field keeps its current value. For example, credit_limit null with
            // customer_available_credit "40" leaves the limit unchanged and sets the remaining
            // credit to "40".
            creditLimit.value = credit.credit_limit ?: creditLimit.value
            remainingCredit.value = credit.customer_available_credit ?: remainingCredit.value
        }
    }

    // A grey frame with 5 dp padding around a rounded white panel; spacedBy(12.dp) spaces every
    // child of the panel.
    Column(Modifier.fillMaxSize().background(Color(0xFFEAEAEA)).padding(5.dp)) {
        Column(
            Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp)).background(Color.White).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.ArrowBack, "Back", Modifier.size(20.dp).clickable { onNavigateBack() }, tint = Color.Black)
                Text("Customer Credit", Modifier.padding(start = 10.dp), color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
            }
            // The banner appears only while a message is set.
            if (snackMsg.value.isNotEmpty()) {
                Text(
                    snackMsg.value, Modifier.fillMaxWidth().background(if (snackIsError.value) Color(0xFFFFEBEE) else Color(0xFFE8F5E9)).padding(10.dp),
                    color = if (snackIsError.value) Color(0xFFC62828) else Color(0xFF2E7D32), fontSize = 13.sp, fontFamily = robotoFamily
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                // onCustomerFieldClick returns a function, and the trailing () calls it at once.
                // It loads customers for the current search, which is "" after the dialog was last
                // dismissed, and then the dialog opens.
                OutlinedButton(onClick = {
                    onCustomerFieldClick(viewModel, searchQuery)()
                    showCustomerDialog.value = true
                }) { Text(selectedCustomer.value?.fullname ?: "Select Customer", fontFamily = robotoFamily) }
                OutlinedButton(onClick = { cardId.value = ""; showNfcDialog.value = true }) { Text("Scan Card", fontFamily = robotoFamily) }
            }
            // With a customer selected, shows name, limit and remaining credit; with none, shows
            // only the remaining credit, which is "0" at start.
            selectedCustomer.value?.let { c ->
                Column(Modifier.width(420.dp).background(Color(0xFFF7F7F7), RoundedCornerShape(8.dp)).padding(12.dp)) {
                    SummaryRow("Customer", "${c.fullname ?: ""}  ${c.mobileNumber ?: ""}")
                    SummaryRow("Credit Limit", creditLimit.value)
                    SummaryRow("Remaining Credit", remainingCredit.value)
                }
            } ?: SummaryRow("Remaining Credit", remainingCredit.value)
            // A change is taken only if every character is a digit or '.', otherwise the whole
            // change is ignored. A value like "1.2." passes this filter but parses to null, which
            // keeps Pay disabled.
            OutlinedTextField(
                value = amountToPay.value,
                onValueChange = { v -> if (v.all { it.isDigit() || it == '.' }) amountToPay.value = v },
                modifier = Modifier.width(420.dp), label = { Text("Amount") }, singleLine = true, shape = RoundedCornerShape(8.dp)
            )
            Text("Payment Type", color = textSecondary, fontSize = 13.sp, fontFamily = robotoFamily)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A chip counts as selected when its option equals the chosen one; a click
                // replaces the choice.
                paymentOptions.value.forEach { option ->
                    FilterChip(
                        selected = selectedPaymentType.value == option,
                        onClick = { selectedPaymentType.value = option },
                        label = { Text(option.paymentName ?: "", fontFamily = robotoFamily) },
                        colors = FilterChipDefaults.filterChipColors(selectedContainerColor = orangeColor, selectedLabelColor = Color.White)
                    )
                }
            }
            // Pay is enabled only with no request running, a customer, a payment type and an
            // amount above zero. For example, "0" or "." keeps it disabled.
            Button(
                onClick = {
                    payCredit(
                        scope, api, viewModel, isLoading, snackMsg, snackIsError, remainingCredit, amountToPay,
                        selectedPaymentType, selectedCustomer, creditLimit, cardId, searchQuery
                    )
                },
                enabled = !isLoading.value && selectedCustomer.value != null && selectedPaymentType.value != null &&
                    (amountToPay.value.toDoubleOrNull() ?: 0.0) > 0,
                colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
            ) { Text("Pay", fontFamily = robotoFamily) }
        }
    }

    // Dismissing through onCustomerDialogDismiss also clears the search. The list content receives
    // the states it writes when a customer is picked.
    if (showCustomerDialog.value) {
        Dialog(onDismissRequest = onCustomerDialogDismiss(searchQuery, showCustomerDialog)) {
            Card(Modifier.width(480.dp).height(560.dp)) {
                GlobalRefundScreenColumnContent(
                    customerList, viewModel, searchQuery, showCustomerDialog, isLoading,
                    selectedCustomer, creditLimit, remainingCredit, amountToPay, selectedPaymentType
                )
            }
        }
    }
    // Dismissing only hides the dialog. The card content receives totalPayCredit, which is 0f
    // here, so a customer found by card gets no amount filled in.
    if (showNfcDialog.value) {
        Dialog(onDismissRequest = { showNfcDialog.value = false }) {
            Card(Modifier.width(420.dp)) {
                GlobalRefundCardContent(
                    showNfcDialog, cardId, scope, snackMsg, snackIsError, isLoading, api, prefs, totalPayCredit,
                    selectedCustomer, creditLimit, remainingCredit, amountToPay, selectedPaymentType
                )
            }
        }
    }
}

/**
 * The label column is a fixed 150 dp wide, so the values line up under each other.
 */
@Composable
private fun SummaryRow(label: String, value: String) {
    Row(Modifier.padding(vertical = 3.dp)) {
        Text(label, Modifier.width(150.dp), color = textSecondary, fontSize = 13.sp, fontFamily = robotoFamily)
        Text(value, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
    }
}

/** Opening the customer list loads the customers for the current search. */
internal fun onCustomerFieldClick(viewModel: MenuViewModel, searchQuery: MutableState<String>): () -> Unit =
    { viewModel.loadCustomers(searchQuery.value) }

/** Closing the customer list forgets the search. */
internal fun onCustomerDialogDismiss(searchQuery: MutableState<String>, showCustomerDialog: MutableState<Boolean>): () -> Unit =
    { searchQuery.value = ""; showCustomerDialog.value = false }

/** Each change of the search is kept and searched. */
internal fun onSearchQueryChange(viewModel: MenuViewModel, searchQuery: MutableState<String>): (String) -> Unit =
    { searchQuery.value = it; viewModel.loadCustomers(it) }

/** One row per customer; a click selects that customer and closes the list. */
internal fun customerListContent(
    customerList: androidx.compose.runtime.State<List<DataItem>>,
    selectedCustomer: MutableState<DataItem?>,
    creditLimit: MutableState<String>,
    remainingCredit: MutableState<String>,
    amountToPay: MutableState<String>,
    selectedPaymentType: MutableState<CustomPaymentList?>,
    showCustomerDialog: MutableState<Boolean>
): LazyListScope.() -> Unit = {
    items(customerList.value) { c ->
        Column(Modifier.fillMaxWidth().clickable {
            // With totalPayCredit 0f, the amount and payment type are cleared. The selection then
            // starts the id-keyed effect that fetches the server's credit.
            setCustomer(null, 0f, selectedCustomer, creditLimit, remainingCredit, amountToPay, selectedPaymentType, c)
            showCustomerDialog.value = false
        }.padding(8.dp)) {
            Text(c.fullname ?: "", color = textPrimary, fontSize = 14.sp, fontFamily = robotoFamily)
            Text(c.mobileNumber ?: "", color = textSecondary, fontSize = 12.sp, fontFamily = robotoFamily)
        }
        // A divider follows every row, including the last.
        Divider(color = dividerColor)
    }
}

/**
 * Selects [customer]: their credit limit and remaining credit, and [totalPayCredit] (when above 0)
 * as the amount to pay; the payment type is left to be chosen.
 */
internal fun setCustomer(
    scope: CoroutineScope?,
    totalPayCredit: Float,
    selectedCustomer: MutableState<DataItem?>,
    creditLimit: MutableState<String>,
    remainingCredit: MutableState<String>,
    amountToPay: MutableState<String>,
    selectedPaymentType: MutableState<CustomPaymentList?>,
    customer: DataItem
) {
    // The customer is set first. Its id change is what starts the credit refresh in
    // GlobalRefundScreen after this recomposes.
    selectedCustomer.value = customer
    // A missing limit or remaining amount is shown as "0".
    creditLimit.value = customer.creditLimit ?: "0"
    remainingCredit.value = customer.remainingCreditAmount ?: "0"
    // Two decimals with Locale.ROOT, so 12.5f becomes "12.50" with a '.' on any device, the one
    // separator the amount field accepts; 0f or less leaves the field empty.
    amountToPay.value = if (totalPayCredit > 0f) String.format(java.util.Locale.ROOT, "%.2f", totalPayCredit) else ""
    // The type is reset, so Pay stays disabled until a type is chosen again for this customer.
    selectedPaymentType.value = null
}

/** Looks up the customer of card [card] (pos_customer_available_credit) and selects them. */
internal fun lookUpCard(
    scope: CoroutineScope,
    card: String,
    api: ApiService,
    isLoading: MutableState<Boolean>,
    showNfcDialog: MutableState<Boolean>,
    totalPayCredit: Float,
    selectedCustomer: MutableState<DataItem?>,
    creditLimit: MutableState<String>,
    remainingCredit: MutableState<String>,
    amountToPay: MutableState<String>,
    selectedPaymentType: MutableState<CustomPaymentList?>,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>
): Job = scope.launch {
    // The old banner is cleared and loading is set before the request starts.
    snackMsg.value = ""
    snackIsError.value = false
    isLoading.value = true
    try {
        // The card is sent as card_uid. The blocking call runs on IO, and a null body is passed on
        // for the handler to deal with.
        val response = withContext(Dispatchers.IO) { api.getCredit(posRequestBody { put("card_uid", card) }).execute().body() }
        handleGetCreditDataResponse(
            scope, response, isLoading, showNfcDialog, totalPayCredit, selectedCustomer, creditLimit,
            remainingCredit, amountToPay, selectedPaymentType, snackMsg, snackIsError
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Every other failure, from the network or from the response handler, goes to the error
        // handler.
        handleGetCreditDataError(e, isLoading, snackMsg, snackIsError)
    }
}

/** Pays [amountToPay] towards the selected customer's credit with the selected type (storeCreditAmount). */
internal fun payCredit(
    scope: CoroutineScope,
    api: ApiService,
    viewModel: MenuViewModel,
    isLoading: MutableState<Boolean>,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>,
    remainingCredit: MutableState<String>,
    amountToPay: MutableState<String>,
    selectedPaymentType: MutableState<CustomPaymentList?>,
    selectedCustomer: MutableState<DataItem?>,
    creditLimit: MutableState<String>,
    cardId: MutableState<String>,
    searchQuery: MutableState<String>
): Job = scope.launch {
    // Pay's enabled check includes !isLoading, so setting this first disables the button until a
    // handler changes it.
    isLoading.value = true
    try {
        val body = posRequestBody {
            // The "" fallbacks are for null states, although Pay is enabled only when a customer
            // and a type are selected; the payment id is sent as text.
            put("customer_id", selectedCustomer.value?.id ?: "")
            // The amount is sent exactly as typed, for example "12.50" or "5.".
            put("amount", amountToPay.value)
            put("payment_id", selectedPaymentType.value?.paymentID?.toString() ?: "")
            put("payment_name", selectedPaymentType.value?.paymentName ?: "")
        }
        // A null call or a null body gives a null response, which is still passed to the result
        // handler.
        val response = withContext(Dispatchers.IO) { api.posPaymentCreditAmount(body)?.execute()?.body() }
        // The result handler receives every piece of state this payment touches, so it can update
        // the credit and reset the form from the response.
        PaymentResultHandler(
            response, viewModel, isLoading, snackMsg, snackIsError, remainingCredit, amountToPay,
            selectedPaymentType, selectedCustomer, creditLimit, cardId, searchQuery
        ).handle()
    } catch (e: Exception) {
        // Any exception from the request or from the result handler ends up here.
        PaymentErrorHandler(e, isLoading, snackMsg, snackIsError).handle()
    }
}
