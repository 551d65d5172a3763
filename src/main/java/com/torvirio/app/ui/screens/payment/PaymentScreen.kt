/*
 * Runs checkout for the current cart. A PaymentViewModel built once per composition loads the
 * cart, the payment methods and the customer, and its flows feed the totals, the messages and
 * completion. Every way of paying ends in settle: a method button, the cash dialog, the split
 * rows, credit, or cancelling all payments. settle stores the payment list in selectedPayments and
 * reloads the cart with it through CartLoadedHandler. Remembered MutableState values hold the
 * typed input and which dialog is open. Snack messages clear themselves after three seconds.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.torvirio.app.data.model.DataItem
import com.torvirio.app.data.model.misc.CreditResponse
import com.torvirio.app.data.model.table.OrderType
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.dialogs.AddCustomerDialogCardContent
import com.torvirio.app.ui.dialogs.CreditPaymentDialogUI
import com.torvirio.app.ui.dialogs.InfoRow
import com.torvirio.app.ui.dialogs.TipDialogCardContent
import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.borderColor
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.utils.AppUtils
import com.torvirio.app.viewmodels.PaymentMethodEntry
import com.torvirio.app.viewmodels.PaymentViewModel
import kotlinx.coroutines.delay

/**
 * Pays for the order taken on the menu: its lines and totals, the customer, promo code, discount and
 * tip, then cash, card/UPI/other methods, split or credit; when nothing is unpaid the order is placed
 * and [onOrderComplete] runs.
 */
@Composable
fun PaymentScreen(
    customerId: String,
    customerName: String,
    customerPhone: String,
    orderType: String,
    pickupDate: String,
    pickupTime: String,
    globalNote: String,
    addressId: String,
    orderTypeData: OrderType,
    onNavigateBack: () -> Unit,
    onOrderComplete: () -> Unit
) {
    // remember has no keys, so the view model and its first loads are made once. Later changes to
    // parameters such as customerId do not rebuild it.
    val viewModel = remember {
        PaymentViewModel().apply {
            setCustomer(customerId, customerName, customerPhone, addressId)
            loadCartDetails(customerId, addressId = addressId)
            loadCustomPaymentList(PaymentScreenNoOpListHandler)
        }
    }
    // Read once, so a later change to the stored order number does not refresh the heading.
    val orderNumber = remember { AppPreferences.tempOrderNumber.orEmpty() }
    val cartDetails = viewModel.cartDetails.collectAsState()
    val methods by viewModel.availablePaymentMethods.collectAsState()
    val customers = viewModel.customers.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val successMessage by viewModel.successMessage.collectAsState()
    val orderComplete by viewModel.orderComplete.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()

    // An empty message hides the snack; snackIsErr picks red or green for it.
    val snackMsg = remember { mutableStateOf("") }
    val snackIsErr = remember { mutableStateOf(false) }
    // Holds the payments applied so far. Each new payment is appended to this list and the whole
    // list is passed to the next cart reload, so earlier payments are kept.
    val selectedPayments = remember { mutableStateOf<List<PaymentMethodEntry>>(emptyList()) }
    // Seeded from the parameters; an id of "0" or an empty id counts as no customer throughout the
    // screen.
    val customer = remember { mutableStateOf(DataItem(id = customerId, fullname = customerName, mobileNumber = customerPhone)) }
    val promoInput = remember { mutableStateOf("") }
    val discountInput = remember { mutableStateOf("") }
    val showCashDialog = remember { mutableStateOf(false) }
    val cashInput = remember { mutableStateOf("") }
    val showTipDialog = remember { mutableStateOf(false) }
    val tipInput = remember { mutableStateOf("") }
    val tipPercent = remember { mutableStateOf<Int?>(null) }
    val showCustomerDialog = remember { mutableStateOf(false) }
    val showAddCustomer = remember { mutableStateOf(false) }
    val searchText = remember { mutableStateOf("") }
    val showSplitDialog = remember { mutableStateOf(false) }
    // The total the split dialog divides, set each time the dialog is opened.
    val splitDue = remember { mutableStateOf(0f) }
    // Starts with one blank row. It outlives closing the split dialog, so rows already paid stay
    // listed.
    val splitRows = remember { mutableStateListOf(PaymentMethodEntry()) }
    // While this is non-null, the credit dialog is shown for it.
    val credit = remember { mutableStateOf<CreditResponse?>(null) }
    val creditInput = remember { mutableStateOf("") }
    val showCancelConfirm = remember { mutableStateOf(false) }

    // An error wins when both messages are set. Clearing them afterwards lets an identical later
    // message change the key and show again.
    LaunchedEffect(errorMessage, successMessage) {
        if (errorMessage.isNotEmpty()) showSnack(snackMsg, snackIsErr, errorMessage)
        else if (successMessage.isNotEmpty()) showSnack(snackMsg, snackIsErr, successMessage, false)
        viewModel.clearMessages()
    }
    // Every new message restarts this effect, so the three seconds count from the latest message.
    LaunchedEffect(snackMsg.value) { if (snackMsg.value.isNotEmpty()) { delay(3000); snackMsg.value = "" } }
    // The placed order's message shows a moment before the screen returns to the order type.
    LaunchedEffect(orderComplete) { if (orderComplete) { delay(1500); onOrderComplete() } }
    // Reloads the customer list when the dialog opens and on each change of the search text while
    // it is open.
    LaunchedEffect(showCustomerDialog.value, searchText.value) { if (showCustomerDialog.value) viewModel.loadCustomers(searchText.value) }

    val cart = cartDetails.value
    // A missing or unparseable unpaid amount counts as 0, and the method buttons then only say
    // that nothing is left to pay.
    val unpaid = cart?.unpaidAmount?.toFloatOrNull() ?: 0f
    // These three are read again on every recomposition, so a customer picked in the dialog is
    // used by later payments.
    val custId = customer.value.id.orEmpty()
    val custName = customer.value.fullname.orEmpty()
    val custPhone = customer.value.mobileNumber.orEmpty()
    // Reloads the cart with these payments; once nothing is unpaid the order is placed.
    val settle: (List<PaymentMethodEntry>) -> Unit = { paid ->
        selectedPayments.value = paid
        viewModel.loadCartDetails(
            custId, viewModel.promoCode, viewModel.discountAmount, addressId, paid,
            CartLoadedHandler(viewModel, orderType, custId, custName, custPhone, addressId, pickupDate, pickupTime,
                globalNote, selectedPayments, cartDetails, onOrderComplete)
        )
    }

    // The snack is drawn last inside this Box, so it overlays both cards.
    Box(Modifier.fillMaxSize().background(backgroundColor)) {
        // The left card takes the remaining width; the right card is fixed at 460dp.
        Row(Modifier.fillMaxSize().padding(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // ── Order lines ──
            Card(Modifier.weight(1f).fillMaxHeight(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = textPrimary) }
                    Text("Payment · $orderType · Order #$orderNumber", color = textPrimary,
                        fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily, modifier = Modifier.weight(1f))
                    OutlinedButton(onClick = { showCustomerDialog.value = true }) {
                        Text(if (custName.isNotEmpty()) "Customer: $custName" else "Add Customer", color = orangeColor, fontFamily = robotoFamily)
                    }
                }
                HorizontalDivider()
                // A null cart shows no lines.
                val lines = cart?.data.orEmpty()
                LazyColumn(Modifier.fillMaxSize()) {
                    items(lines.size) { PaymentItemContent(lines)(this, it) }
                }
            }
            // ── Totals and payment ──
            Card(Modifier.width(460.dp).fillMaxHeight(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Column(Modifier.fillMaxSize().padding(14.dp).verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    InfoRow("Item Total", AppUtils.formatCurrency(cart?.itemTotal ?: "0"))
                    InfoRow("Tax", AppUtils.formatCurrency(cart?.taxAmount ?: "0"))
                    // Each removal passes a label naming which adjustment to take off;
                    // RemovableRow hides the row while its value is zero.
                    RemovableRow("Discount", cart?.discountAmount) { viewModel.removeDiscount(custId, addressId, "Discount") }
                    RemovableRow("Promo ${viewModel.promoCode}", cart?.promoAmount) { viewModel.removeDiscount(custId, addressId, "Promo Code") }
                    RemovableRow("Tip", cart?.tipAmount, textPrimary) { viewModel.removeDiscount(custId, addressId, "Tip") }
                    HorizontalDivider()
                    InfoRow("Total", AppUtils.formatCurrency(cart?.cartTotal ?: "0"), orangeColor)
                    InfoRow("Paid", AppUtils.formatCurrency(cart?.paidAmount ?: "0"), greenColor)
                    InfoRow("Unpaid", AppUtils.formatCurrency(cart?.unpaidAmount ?: "0"), if (unpaid > 0) redColor else greenColor)
                    // Lists each applied payment under the totals, using its type when it has no
                    // display name.
                    selectedPayments.value.forEach { InfoRow("  ${it.paymentName.ifEmpty { it.paymentType }}", AppUtils.formatCurrency(it.amount.toString()), textSecondary) }
                    HorizontalDivider()
                    InputRow(promoInput, "Promo code", "Apply") {
                        // The code is trimmed, so surrounding spaces in the field do not change
                        // it.
                        viewModel.applyPromoCode(promoInput.value.trim(), orderType, CouponAppliedSnackCallback(snackMsg, snackIsErr))
                    }
                    InputRow(discountInput, "Discount amount", "Apply") {
                        // The field is cleared only in the callback, so it keeps the text when the
                        // discount is not applied.
                        viewModel.applyDiscount(discountInput.value, custId, addressId) { discountInput.value = "" }
                    }
                    OutlinedButton(onClick = { showTipDialog.value = true }, Modifier.fillMaxWidth()) { Text("Add Tip", color = orangeColor) }
                    HorizontalDivider()
                    // unpaid is a Float, so for example 12.5 becomes "12.5" before formatting.
                    Text("Pay ${AppUtils.formatCurrency(unpaid.toString())} by", color = textPrimary, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
                    // Buttons are laid out three to a row: 7 methods give rows of 3, 3 and 1.
                    methods.orEmpty().chunked(3).forEach { row ->
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            row.forEach { m ->
                                Button(
                                    onClick = {
                                        when {
                                            // This check comes first, so with nothing unpaid no
                                            // method proceeds, not even cash. Cash opens the
                                            // keypad with an empty entry. Any other method settles
                                            // at once with one entry for the entire unpaid amount;
                                            // with 40 unpaid, its entry carries 40.
                                            unpaid <= 0f -> showSnack(snackMsg, snackIsErr, "Nothing is left to pay")
                                            m.paymentType.equals("Cash", true) -> { cashInput.value = ""; showCashDialog.value = true }
                                            else -> settle(selectedPayments.value + m.copy(amount = unpaid))
                                        }
                                    },
                                    modifier = Modifier.weight(1f), enabled = !isLoading,
                                    colors = ButtonDefaults.buttonColors(containerColor = if (m.paymentType.equals("Cash", true)) greenColor else orangeColor)
                                ) { Text(m.paymentName, fontFamily = robotoFamily) }
                            }
                            // Pads a short row with spacers of equal weight, so a lone button
                            // still takes a third of the width.
                            repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
                        }
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Adds back the split rows already paid so the dialog divides the amount
                        // it began from. With 30 unpaid and paid split rows of 20, splitDue is 50.
                        OutlinedButton(onClick = {
                            splitDue.value = unpaid + splitRows.filter { it.paid }.sumOf { it.amount.toDouble() }.toFloat()
                            showSplitDialog.value = true
                        }, Modifier.weight(1f)) { Text("Split Bill", color = orangeColor) }
                        // Credit needs a real customer. With a customer but nothing unpaid, the
                        // button does nothing and shows no message.
                        OutlinedButton(onClick = {
                            if (custId.isEmpty() || custId == "0") showSnack(snackMsg, snackIsErr, "Please select customer")
                            else if (unpaid > 0f) viewModel.loadCredit { creditInput.value = ""; credit.value = it }
                        }, Modifier.weight(1f)) { Text("Credit", color = orangeColor) }
                        OutlinedButton(onClick = { showCancelConfirm.value = true }, Modifier.weight(1f)) { Text("Cancel Payments", color = redColor) }
                    }
                }
            }
        }
        // Errors are drawn on red, other messages on green.
        if (snackMsg.value.isNotEmpty()) {
            Text(snackMsg.value, color = Color.White, fontFamily = robotoFamily,
                modifier = Modifier.align(Alignment.BottomCenter).padding(24.dp)
                    .background(if (snackIsErr.value) redColor else greenColor, RoundedCornerShape(6.dp)).padding(12.dp))
        }
    }

    // The keypad content comes first; the line below it reports change or the amount due from the
    // same cashInput.
    if (showCashDialog.value) {
        Dialog(onDismissRequest = HideCashDialog(showCashDialog)) {
            Card(Modifier.width(360.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                cashDialogContent(showCashDialog, cashInput, unpaid, viewModel, custId, addressId, snackMsg, snackIsErr,
                    selectedPayments, orderType, custName, custPhone, pickupDate, pickupTime, globalNote, cartDetails, onOrderComplete)
                // For example, cash 50 against 42.5 unpaid shows Change 7.5. Cash 30 shows "Due"
                // with the full 42.5 unpaid.
                val cash = cashInput.value.toFloatOrNull() ?: 0f
                Text(if (cash >= unpaid) "Change: ${AppUtils.formatCurrency((cash - unpaid).toString())}" else "Due: ${AppUtils.formatCurrency(unpaid.toString())}",
                    color = if (cash >= unpaid) greenColor else textSecondary, fontWeight = FontWeight.Bold, fontFamily = robotoFamily,
                    modifier = Modifier.padding(start = 16.dp, bottom = 16.dp))
            }
        }
    }
    if (showTipDialog.value) {
        // A chosen percent takes precedence over the typed amount. With a total of 200 at 10
        // percent the tip is 20.0; with no percent, the typed text is used and unparseable text
        // counts as 0.
        val total = cart?.cartTotal?.toDoubleOrNull() ?: 0.0
        val tip = tipPercent.value?.let { total * it / 100.0 } ?: (tipInput.value.toDoubleOrNull() ?: 0.0)
        Dialog(onDismissRequest = TipDialogDismissAction(showTipDialog)) {
            Card(Modifier.width(440.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                // A positive amount is written with two decimals in Locale.ROOT, so the separator
                // is always a dot, before the tip is confirmed. Zero or less only closes the
                // dialog.
                TipDialogCardContent(tip, tipPercent, tipInput, AppPreferences.currency.orEmpty(), total) { amount ->
                    if (amount > 0) { tipInput.value = "%.2f".format(java.util.Locale.ROOT, amount); TipConfirmAction(viewModel, tipInput, showTipDialog)() }
                    else TipDialogDismissAction(showTipDialog)()
                    // Runs after either branch, so the next opening starts with no percent and an
                    // empty amount.
                    tipPercent.value = null; tipInput.value = ""
                }
            }
        }
    }
    if (showCustomerDialog.value) {
        // Remembered inside the if, so it is rebuilt each time the dialog opens. It preselects the
        // current customer only when that customer is real.
        val selected = remember { mutableStateOf<DataItem?>(customer.value.takeIf { custId.isNotEmpty() && custId != "0" }) }
        // pick updates the local customer and the view model and closes the dialog. Removal picks
        // an item with id "0", which has no name, so the button goes back to "Add Customer".
        val pick: (DataItem) -> Unit = {
            selected.value = it; customer.value = it
            viewModel.setCustomer(it.id.orEmpty(), it.fullname.orEmpty(), it.mobileNumber.orEmpty(), addressId)
            showCustomerDialog.value = false
        }
        Dialog(onDismissRequest = { showCustomerDialog.value = false }) {
            Card(Modifier.width(460.dp).height(520.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                AddCustomerDialogContent({ showCustomerDialog.value = false }, searchText, customers, pick, pick, selected,
                    onRemove = { pick(DataItem(id = "0")) }, onAddNew = { showAddCustomer.value = true })()
            }
        }
    }
    if (showAddCustomer.value) {
        // These fields live inside the if, so each opening of the dialog starts blank.
        val name = remember { mutableStateOf("") }; val nameErr = remember { mutableStateOf("") }
        // Uses the stored country code, or "+91" when none is stored.
        val code = remember { mutableStateOf(AppPreferences.countrycode.orEmpty().ifEmpty { "+91" }) }
        val mobile = remember { mutableStateOf("") }; val mobileErr = remember { mutableStateOf("") }
        val email = remember { mutableStateOf("") }
        Dialog(onDismissRequest = { showAddCustomer.value = false }) {
            Card(Modifier.width(460.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                AddCustomerDialogCardContent(name, nameErr, code, mobile, mobileErr, email, { showAddCustomer.value = false }) { n, phone, mail, cc ->
                    viewModel.registerCustomer(n, phone, mail, cc) { showAddCustomer.value = false }
                }
            }
        }
    }
    // Both the dismiss request and the dialog's own close action only hide it; splitRows is kept.
    if (showSplitDialog.value) {
        Dialog(onDismissRequest = SplitPaymentDismissAction { showSplitDialog.value = false }) {
            Card(Modifier.width(560.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                // On finishing, only split rows that are paid and not already in selectedPayments
                // are appended. The identity test (===) stops the same row object from being added
                // twice when the dialog finishes again.
                SplitPaymentDialogContent(
                    splitRows, splitDue.value, SplitPaymentDismissAction { showSplitDialog.value = false },
                    { showSnack(snackMsg, snackIsErr, it) }, { showSnack(snackMsg, snackIsErr, "Enter an amount for each row first") },
                    listOfNotNull(customer.value.takeIf { custId.isNotEmpty() && custId != "0" }), methods.orEmpty()
                ) { settle(selectedPayments.value + splitRows.filter { r -> r.paid && selectedPayments.value.none { it === r } }) }
            }
        }
    }
    // customer_available_credit is preferred over available_credit, and a missing or unparseable
    // figure counts as 0.
    credit.value?.let { c ->
        val available = (c.customer_available_credit ?: c.available_credit)?.toDoubleOrNull() ?: 0.0
        val amount = creditInput.value.toDoubleOrNull() ?: 0.0
        Dialog(onDismissRequest = { credit.value = null }) {
            Card(Modifier.width(420.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                // Confirming needs an amount above zero, within the available credit and within
                // unpaid plus 0.001. With 100 unpaid and 60 available, 60 passes but 61 does not.
                CreditPaymentDialogUI(unpaid.toDouble(), creditInput, amount, available, amount > 0 && amount <= available && amount <= unpaid + 0.001,
                    AppPreferences.currency.orEmpty(), c.customer_name ?: custName, c.credit_limit?.toDoubleOrNull() ?: 0.0, { credit.value = null }) { pay ->
                    viewModel.storeCreditAmount(pay.toFloat()) {
                        // The dialog closes and the credit entry is appended only inside
                        // storeCreditAmount's callback. The entry is typed "Credit", flagged true
                        // and carries the current customer.
                        credit.value = null
                        settle(selectedPayments.value + PaymentMethodEntry("Credit", "Credit", pay.toFloat(), true, custId, custName))
                    }
                }
            }
        }
    }
    if (showCancelConfirm.value) {
        AlertDialog(
            onDismissRequest = HideCancelConfirmAction(showCancelConfirm),
            title = { Text("Cancel all payments?") },
            text = { Text("The payments taken so far are removed from this order.") },
            confirmButton = {
                TextButton(onClick = ConfirmCancelAllAction({
                    // Resets the split rows to one blank row and zeroes the recorded cash and
                    // change. settle with an empty list then reloads the cart with no payments.
                    splitRows.clear(); splitRows.add(PaymentMethodEntry())
                    viewModel.cashReceived = 0f; viewModel.changeAmount = 0f
                    settle(emptyList())
                }, showCancelConfirm)) { Text("Yes, cancel", color = redColor) }
            },
            dismissButton = { TextButton(onClick = HideCancelConfirmAction(showCancelConfirm)) { Text("No") } }
        )
    }
}

/** A figure that can be taken off again (discount and promo in green, tip); hidden while it is zero. */
@Composable
private fun RemovableRow(label: String, value: String?, color: Color = greenColor, onRemove: () -> Unit) {
    // A value that is null, unparseable or zero hides the row, so value is non-null below.
    if ((value?.toFloatOrNull() ?: 0f) == 0f) return
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f)) { InfoRow(label, AppUtils.formatCurrency(value.orEmpty()), color) }
        Text(" ✕ ", color = redColor, fontWeight = FontWeight.Bold, modifier = Modifier.clickable(onClick = onRemove).padding(horizontal = 6.dp))
    }
}

/**
 * A text field with an apply button. It never clears its own text; each caller decides when to do
 * that.
 */
@Composable
private fun InputRow(state: MutableState<String>, label: String, action: String, onApply: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        OutlinedTextField(state.value, { state.value = it }, Modifier.weight(1f), label = { Text(label) }, singleLine = true)
        Button(onClick = onApply, colors = ButtonDefaults.buttonColors(containerColor = orangeColor)) { Text(action) }
    }
}

/** One key of the cash keypad; action keys (backspace) are drawn orange. */
@Composable
internal fun NumpadKey(key: String, modifier: Modifier, isAction: Boolean = false, onClick: () -> Unit) {
    // Every key is 44dp tall with a 1dp border; the caller's modifier sets its width.
    Box(
        modifier.height(44.dp).background(if (isAction) orangeColor else Color.White, RoundedCornerShape(6.dp))
            .border(1.dp, borderColor, RoundedCornerShape(6.dp)).clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) { Text(key, color = if (isAction) Color.White else textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily) }
}

@Composable
internal fun paymentButtonLabel() = Text("Done", color = Color.White, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)

/**
 * Passes the message on unchanged; error defaults to true, so callers give false only for success
 * messages.
 */
internal fun showSnack(msg: MutableState<String>, isErr: MutableState<Boolean>, text: String, error: Boolean = true) =
    com.torvirio.app.ui.screens.pauseonline.showSnack(msg, isErr, text, error)

/**
 * Plain accessors for the tip state, so other functions can read the input and set the input or
 * dialog flag without holding the state directly.
 */
internal fun getTipInputValue(tipInput: MutableState<String>) = tipInput.value
internal fun setTipInputValue(tipInput: MutableState<String>, value: String) { tipInput.value = value }
internal fun setShowTipDialog(showTipDialog: MutableState<Boolean>, show: Boolean) { showTipDialog.value = show }
