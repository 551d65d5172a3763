/*
 * Builds the order-taking screen in Compose. MenuScreen creates one MenuViewModel, collects its
 * categories, menu items, cart, customers and error flows, and keeps the rest of the screen in
 * remembered MutableState holders. It hands those holders to helper builders such as
 * MenuGridItemContent, addOrCustomise, addItemToCart and CheckoutAction, which write them; each
 * dialog at the end of MenuScreen shows while its flag or nullable holder is set. Filter, category
 * and search changes call the view model's loaders, and cart rows call its quantity, remove and
 * note methods. The smaller composables, the keypad function and the one-line state accessors
 * below serve this screen and its action classes.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.torvirio.app.data.db.MenuServingSizeDao
import com.torvirio.app.data.db.MenuServingSizeEntity
import com.torvirio.app.data.model.DataItem as CustomerItem
import com.torvirio.app.data.model.cart.CartDataItem
import com.torvirio.app.data.model.menu.DataItem
import com.torvirio.app.data.model.menu.MenuDataItem
import com.torvirio.app.data.model.menu.SizeItem
import com.torvirio.app.data.model.table.OrderType
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.dialogs.CheckNoteChange
import com.torvirio.app.ui.dialogs.CheckNoteConfirm
import com.torvirio.app.ui.dialogs.PayableAmountSummary
import com.torvirio.app.ui.dialogs.TableNumberDialogContent
import com.torvirio.app.ui.screens.tableselection.loadTables
import com.torvirio.app.ui.screens.ingredient.IngredientScreen
import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.borderColor
import com.torvirio.app.ui.theme.dividerColor
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.utils.AppUtils
import com.torvirio.app.utils.MenuItemHelper
import com.torvirio.app.utils.SessionManager
import com.torvirio.app.viewmodels.MenuViewModel
import kotlinx.coroutines.delay
import org.json.JSONArray

/**
 * Takes an order: categories, the menu grid with its filters and search, and the cart with its
 * totals. Sizes, open prices, modifiers, the customer, the order type, notes and voiding go through
 * dialogs; Checkout goes on to payment, Finish sends the order without paying.
 */
@Composable
fun MenuScreen(
    orderType: String,
    tableId: String,
    tableName: String,
    customerId: String,
    customerName: String,
    customerPhone: String,
    orderTypeData: OrderType,
    onNavigateBack: () -> Unit,
    onNavigateToPayment: (String, String, String, String, String, String, String, String, OrderType) -> Unit,
    onOrderComplete: () -> Unit
) {
    // The shared preferences object: read for the held order number, currency, country code and
    // table id, and written with the chosen size and table number.
    val prefs = AppPreferences
    // The order starts (a new number, or the cart of the order already held) before the first frame.
    val viewModel = remember {
        // remember has no keys, so the view model and its initOrder call happen once while
        // MenuScreen stays in composition; later changes to orderType, tableId or tableName do not
        // start the order again.
        MenuViewModel().apply {
            initOrder(orderType, tableId, tableName)
            // An empty customer id goes in as "0". The fourth argument is the slot that a picked
            // customer in the customer dialog fills with its first address id; it is empty here.
            setCustomer(customerId.ifEmpty { "0" }, customerName, customerPhone, "")
        }
    }
    // May start empty for a new order; the first LaunchedEffect fills it once the preference holds
    // a number.
    val orderNumber = remember { mutableStateOf(prefs.tempOrderNumber.orEmpty()) }
    // Each collectAsState recomposes the screen when its flow emits, so the grid, cart and dialogs
    // always draw from the latest values.
    val categories by viewModel.categories.collectAsState()
    val menuItems by viewModel.menuItems.collectAsState()
    val cart by viewModel.cartItems.collectAsState()
    val customers by viewModel.customers.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()

    // A non-empty text shows the snack at the bottom; the effect further down empties it again
    // after three seconds.
    val snackMsg = remember { mutableStateOf("") }
    // Picks the snack colour: red when true, green when false.
    val snackIsError = remember { mutableStateOf(false) }
    // Id of the open category; "" means none, and the categories effect replaces it with the first
    // category's id.
    val selectedCategory = remember { mutableStateOf("") }
    // Diet filter key: "" for All, or "veg", "nonveg" or "jain". It is passed to every category,
    // menu and search load.
    val filter = remember { mutableStateOf("") }
    // A non-empty search puts the grid in search mode: no category is highlighted, and category
    // reloads do not replace the results.
    val search = remember { mutableStateOf("") }
    // Starts as the orderType argument and is changed only through the order type dialog.
    val currentOrderType = remember { mutableStateOf(orderType) }

    // Shared with the grid cells' click handler and the dialogs it opens.
    val selectedMenuItem = remember { mutableStateOf(MenuDataItem()) }
    // Opens the open-price keypad dialog for selectedMenuItem.
    val showPriceDialog = remember { mutableStateOf(false) }
    // Sizes from the online menu data, as opposed to servingSizesOffList, which holds the database
    // entities for the same choice.
    val servingSizesList = remember { mutableStateOf<List<SizeItem>>(emptyList()) }
    val showSizeDialog = remember { mutableStateOf(false) }
    // The size id sent with the item to the cart, written by the size dialog and read by the
    // modifier screen.
    val selectedSizeId = remember { mutableStateOf("") }
    val selectedMenuID = remember { mutableStateOf("") }
    val itemsState = remember { mutableStateOf<List<DataItem>>(emptyList()) }
    val modifierItems = remember { mutableStateOf(ModifierItemsState()) }
    val showIngredientScreen = remember { mutableStateOf(false) }
    val servingSizesOffList = remember { mutableStateOf<List<MenuServingSizeEntity>>(emptyList()) }
    // The two single choices inside the size dialog; dismissing the dialog sets both back to null.
    val selectedOffSize = remember { mutableStateOf<MenuServingSizeEntity?>(null) }
    val selectedSize = remember { mutableStateOf<SizeItem?>(null) }
    // The text typed on the open-price keypad, emptied when that dialog closes.
    val priceText = remember { mutableStateOf("") }

    val showCustomerDialog = remember { mutableStateOf(false) }
    // Seeded from the arguments; used for the top bar label, the customer sent by Finish and the
    // checkout action.
    val customerNameInput = remember { mutableStateOf(customerName) }
    val customerPhoneInput = remember { mutableStateOf(customerPhone) }
    // Falls back to "+91" when the stored country code is null or empty.
    val countryCode = remember { mutableStateOf(prefs.countrycode.orEmpty().ifEmpty { "+91" }) }
    // True while a checkout is in progress; it disables the Proceed button in the customer dialog.
    val isCheckingOut = remember { mutableStateOf(false) }
    val showOrderTypeDialog = remember { mutableStateOf(false) }
    val showVoidDialog = remember { mutableStateOf(false) }
    val showPayable = remember { mutableStateOf(false) }
    // Non-null opens the note dialog for that cart line.
    val noteLine = remember { mutableStateOf<CartDataItem?>(null) }
    val noteText = remember { mutableStateOf("") }
    val showTableNumber = remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once per entry into composition.
    LaunchedEffect(Unit) {
        // Loads the categories with the current filter; the categories effect below then picks a
        // category and loads its items.
        viewModel.loadCategories(filter.value)
        // A new order's number arrives a moment later.
        while (prefs.tempOrderNumber.isNullOrEmpty()) delay(200)
        orderNumber.value = prefs.tempOrderNumber.orEmpty()
    }
    // The first category opens by itself; a filter change reloads both lists.
    LaunchedEffect(categories) {
        // Keeps the choice if it is still in the new list; otherwise it takes the first category.
        // For example, the starting "" is not any category's id, so the first one opens. An empty
        // list gives "".
        if (categories.none { it.id == selectedCategory.value }) selectedCategory.value = categories.firstOrNull()?.id ?: ""
        // Skipped while searching, so a category reload caused by a filter change does not replace
        // the search results.
        if (search.value.isEmpty() && selectedCategory.value.isNotEmpty()) viewModel.loadMenuItems(selectedCategory.value, filter = filter.value)
    }
    // Runs each time the error text changes, including for the first, empty value.
    LaunchedEffect(errorMessage) {
        // The exact text "SESSION_EXPIRED" logs the user out instead of showing a snack.
        if (errorMessage == "SESSION_EXPIRED") SessionManager.triggerLogout()
        else if (errorMessage.isNotEmpty()) { writeSnackMsg(snackMsg, errorMessage); writeSnackIsError(snackIsError, true) }
        // Called on every run, after the text has been used.
        viewModel.clearMessages()
    }
    // The key is the text itself, so a new message cancels the old timer and starts a fresh one.
    // Message A at 0 s followed by B at 2 s leaves B visible until 5 s.
    LaunchedEffect(snackMsg.value) { if (snackMsg.value.isNotEmpty()) { delay(3000); snackMsg.value = "" } }

    // A Box lets the snack draw over the whole layout at the bottom.
    Box(Modifier.fillMaxSize().background(backgroundColor)) {
        Column(Modifier.fillMaxSize()) {
            // ── Top bar: back, order, type, table, customer, void ─────────────
            Row(
                Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                OutlinedButton(onClick = onNavigateBack) { Text("Back", fontFamily = robotoFamily) }
                // Shows "…" until the order number has arrived.
                Text("Order #${orderNumber.value.ifEmpty { "…" }}", color = textPrimary, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
                OutlinedButton(onClick = { showOrderTypeDialog.value = true }) { Text("Type: ${currentOrderType.value}", fontFamily = robotoFamily) }
                // The view model's table number, which the table number dialog can also set.
                if (viewModel.tableNo.isNotEmpty()) Text("Table ${viewModel.tableNo}", color = textSecondary, fontFamily = robotoFamily)
                // A QSR order may carry a table number (sent with the order as table_no).
                if (currentOrderType.value == "QSR" && prefs.tableId.isNullOrEmpty()) {
                    OutlinedButton(onClick = { showTableNumber.value = true }) { Text("Table no.", fontFamily = robotoFamily) }
                }
                // Pushes the customer and void buttons to the right end of the bar.
                Spacer(Modifier.weight(1f))
                OutlinedButton(onClick = { showCustomerDialog.value = true }) {
                    // Shows the typed or picked customer name, or "Customer" when none.
                    Text(customerNameInput.value.ifEmpty { "Customer" }, fontFamily = robotoFamily)
                }
                Button(onClick = { showVoidDialog.value = true }, colors = ButtonDefaults.buttonColors(containerColor = redColor)) {
                    Text("Void", fontFamily = robotoFamily)
                }
            }
            // ── Filters and search ─────────────────────────────────────────
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // The first item of each pair is the filter key sent to the server; "" means All.
                listOf("" to "All", "veg" to "Veg", "nonveg" to "Non-veg", "jain" to "Jain").forEach { (key, label) ->
                    Chip(label, filter.value == key) {
                        // Changing the filter reloads the categories and then whichever list is
                        // showing. If the search field has text, the search runs again with the
                        // new key; otherwise the open category's items reload.
                        filter.value = key
                        viewModel.loadCategories(key)
                        if (search.value.isNotEmpty()) viewModel.searchMenu(search.value, key)
                        else if (selectedCategory.value.isNotEmpty()) viewModel.loadMenuItems(selectedCategory.value, filter = key)
                    }
                }
                Spacer(Modifier.weight(1f))
                // Each keystroke runs a search with the current filter. When the field is emptied,
                // the open category's items load again, so the grid returns to browsing.
                OutlinedTextField(
                    value = search.value,
                    onValueChange = {
                        search.value = it
                        viewModel.searchMenu(it, filter.value)
                        if (it.isEmpty() && selectedCategory.value.isNotEmpty()) viewModel.loadMenuItems(selectedCategory.value, filter = filter.value)
                    },
                    placeholder = { Text("Search menu", fontFamily = robotoFamily) },
                    singleLine = true,
                    modifier = Modifier.width(280.dp)
                )
            }
            // Three columns side by side: categories at 150dp, the grid taking the rest, and the
            // cart at 360dp.
            Row(Modifier.fillMaxSize()) {
                // ── Categories ─────────────────────────────────────────────
                LazyColumn(Modifier.width(150.dp).fillMaxHeight().background(Color.White).padding(6.dp)) {
                    items(categories) { cat ->
                        val selected = cat.id == selectedCategory.value && search.value.isEmpty()
                        Text(
                            cat.category_name ?: "",
                            color = if (selected) Color.White else textPrimary,
                            fontFamily = robotoFamily,
                            fontSize = 14.sp,
                            modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp)
                                .background(if (selected) orangeColor else Color.Transparent, RoundedCornerShape(6.dp))
                                .clickable {
                                    // Picking a category ends search mode and loads that category
                                    // with the current filter. A null id is stored as "".
                                    selectedCategory.value = cat.id ?: ""
                                    search.value = ""
                                    viewModel.loadMenuItems(selectedCategory.value, filter = filter.value)
                                }
                                .padding(10.dp)
                        )
                    }
                }
                // ── Menu grid ─────────────────────────────────────────────
                val gridItem = MenuGridItemContent(
                    menuItems, prefs, viewModel, snackMsg, snackIsError, selectedMenuItem, showPriceDialog,
                    servingSizesList, showSizeDialog, selectedSizeId, selectedMenuID, itemsState, modifierItems,
                    showIngredientScreen, servingSizesOffList
                )
                Box(Modifier.weight(1f).fillMaxHeight()) {
                    // Sits under the grid in the same Box, so it shows through only when the list
                    // is empty.
                    if (menuItems.isEmpty()) {
                        Text("No items", color = textSecondary, fontFamily = robotoFamily, modifier = Modifier.align(Alignment.Center))
                    }
                    // Adaptive fits as many columns of at least 150dp as the width allows. A
                    // content width of 470dp with 8dp spacing gives (470 + 8) / (150 + 8) = 3
                    // columns.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(150.dp),
                        modifier = Modifier.fillMaxSize().padding(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Cells are keyed by position only; the builder looks each item up by
                        // index in menuItems.
                        items(menuItems.size) { idx -> gridItem(this, idx) }
                    }
                }
                // ── Cart ──────────────────────────────────────────────────
                CartPanel(
                    cart?.data.orEmpty(), viewModel,
                    onNote = { line -> noteLine.value = line; noteText.value = line.itemNotes.orEmpty() }
                ) {
                    // Local copy, so the smart cast to non-null holds for the delegated cart
                    // value.
                    val c = cart
                    if (c != null) {
                        // Each amount string from the cart is parsed with toAmount, so a missing
                        // or non-numeric amount shows as 0.0.
                        PayableAmountSummary(
                            itemTotal = c.itemTotal.toAmount(), tax = c.taxAmount.toAmount(), discount = c.discountAmount.toAmount(),
                            deliveryCost = c.deliveryCharge.toAmount(), tip = c.tipAmount.toAmount(), promoCode = "",
                            promoDiscount = c.promoAmount.toAmount(), paidAmount = c.paidAmount.toAmount(),
                            currency = prefs.currency.orEmpty(), subTotal = c.cartTotal.toAmount(), unpaid = c.unpaidAmount.toAmount(),
                            onCheckout = { showPayable.value = true },
                            onFinish = {
                                viewModel.posCartFinishApi(
                                    CustomerItem(id = viewModel.customerId, fullname = customerNameInput.value, mobileNumber = customerPhoneInput.value),
                                    c, OrderCompleteHandler(onOrderComplete, snackMsg)
                                )
                            }
                        )
                    }
                }
            }
        }

        // Drawn last in the Box, so it lies above the grid and cart.
        if (snackMsg.value.isNotEmpty()) {
            Text(
                snackMsg.value, color = Color.White, fontFamily = robotoFamily,
                modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp)
                    .background(if (snackIsError.value) redColor else greenColor, RoundedCornerShape(6.dp)).padding(12.dp)
            )
        }
    }

    // ── Dialogs ───────────────────────────────────────────────────────────
    if (showSizeDialog.value) {
        // Closing the dialog also clears both single choices, so the next opening starts with
        // nothing picked.
        val dismiss = { showSizeDialog.value = false; selectedOffSize.value = null; selectedSize.value = null }
        Dialog(onDismissRequest = dismiss) {
            Card(Modifier.width(380.dp).height(420.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                // The content builder returns a composable function, which is called at once with
                // the trailing ().
                SizeSelectionDialogContent(
                    selectedMenuItem.value.description, selectedMenuItem.value.menuName ?: "", servingSizesOffList.value,
                    servingSizesList.value, selectedOffSize, selectedSize,
                    onSizeSelected = { online, off ->
                        val item = selectedMenuItem.value
                        selectedSizeId.value = off?.serving_size_id ?: online?.servingSizeId ?: ""
                        prefs.selectedSize = selectedSizeId.value
                        addOrCustomise(item, viewModel, snackMsg, snackIsError, selectedSizeId, selectedMenuID, itemsState, modifierItems, selectedMenuItem, showIngredientScreen)
                    },
                    onDismiss = dismiss
                )()
            }
        }
    }
    if (showPriceDialog.value) {
        // Closing empties the keypad text, so the next open-price item starts from "".
        val dismiss = { showPriceDialog.value = false; priceText.value = "" }
        Dialog(onDismissRequest = dismiss) {
            Card(colors = CardDefaults.cardColors(containerColor = Color.White)) {
                OpenPriceDialogContent(
                    priceText, dismiss, currentOrderType.value.isNotEmpty(),
                    onConfirm = { price ->
                        val item = selectedMenuItem.value
                        val size = MenuServingSizeDao.getMenuServingSize(item.id ?: "").firstOrNull()?.serving_size_id ?: ""
                        addItemToCart(viewModel, selectedSizeId, snackMsg, snackIsError, item, size, "", JSONArray(), price.toString())
                    },
                    onShowError = { writeSnackMsg(snackMsg, it); writeSnackIsError(snackIsError, true) }
                )()
            }
        }
    }
    if (showIngredientScreen.value) {
        val item = selectedMenuItem.value
        // Keyed on the item, so the modifier groups are rebuilt only when a different item is
        // opened.
        val groups = remember(item) { MenuItemHelper.toModifierGroups(item) }
        Dialog(onDismissRequest = { showIngredientScreen.value = false }) {
            Card(Modifier.width(760.dp).height(640.dp)) {
                IngredientScreen(
                    item, groups, "", selectedSizeId.value,
                    onAddToCart = { sel, note, allergies ->
                        showIngredientScreen.value = false
                        addItemToCart(
                            viewModel, selectedSizeId, snackMsg, snackIsError, item, selectedSizeId.value, note,
                            MenuItemHelper.buildModifierArray(sel, groups), "", MenuItemHelper.buildAllergyArray(allergies)
                        )
                    },
                    onDismiss = { showIngredientScreen.value = false }
                )
            }
        }
    }
    if (showPayable.value) {
        // When the cart is null, missing amounts are passed as "0", and promo and discount as "".
        val c = cart
        Dialog(onDismissRequest = { showPayable.value = false }) {
            Card(Modifier.width(420.dp)) {
                Column {
                    PayableAmountColumnContent(
                        onCheckout = { showPayable.value = false; showCustomerDialog.value = true },
                        onDismiss = { showPayable.value = false },
                        cartTotal = c?.itemTotal ?: "0", promo = c?.promoAmount ?: "", discount = c?.discountAmount ?: "",
                        tax = c?.taxAmount ?: "0", orderType = currentOrderType.value, delivery = c?.deliveryCharge ?: "0",
                        totalBill = c?.cartTotal ?: "0", paid = c?.paidAmount ?: "0", unpaid = c?.unpaidAmount ?: "0"
                    )
                }
            }
        }
    }
    // A new CheckoutAction is built on each recomposition. It holds the input states, the
    // checking-out flag and onNavigateToPayment.
    if (showCustomerDialog.value) {
        CustomerDialog(
            viewModel, customers, customerPhoneInput, countryCode, customerNameInput, showCustomerDialog,
            CheckoutAction(
                viewModel, snackMsg, snackIsError, customerNameInput, customerPhoneInput, isCheckingOut, currentOrderType,
                onNavigateToPayment, orderTypeData, showCustomerDialog
            ),
            isCheckingOut
        )
    }
    if (showOrderTypeDialog.value) {
        // Only types whose flag is exactly "Y" are offered. For example, dineInPos "Y", qsrPos
        // "N", takeaway "Y" and delivery "N" give Dine In and Takeout.
        val types = listOfNotNull(
            "Dine In".takeIf { orderTypeData.dineInPos == "Y" }, "QSR".takeIf { orderTypeData.qsrPos == "Y" },
            "Takeout".takeIf { orderTypeData.takeaway == "Y" }, "Delivery".takeIf { orderTypeData.delivery == "Y" }
        )
        AlertDialog(
            onDismissRequest = { showOrderTypeDialog.value = false },
            title = { Text("Order type", fontFamily = robotoFamily) },
            text = {
                Column {
                    types.forEach { type ->
                        Chip(type, type == currentOrderType.value) {
                            // The select action gets the state holders, and the cart is fetched
                            // again right after.
                            OrderTypeSelectAction(type, viewModel, currentOrderType, showOrderTypeDialog)()
                            viewModel.viewCart()
                        }
                        Spacer(Modifier.height(6.dp))
                    }
                }
            },
            confirmButton = { TextButton(onClick = { showOrderTypeDialog.value = false }) { Text("Close") } }
        )
    }
    if (showVoidDialog.value) {
        AlertDialog(
            onDismissRequest = CloseVoidDialog(showVoidDialog),
            title = { Text("Void order #${prefs.tempOrderNumber}?", fontFamily = robotoFamily) },
            text = { Text("All items of this order are removed. This can't be undone.", fontFamily = robotoFamily) },
            confirmButton = {
                Button(onClick = VoidOrderAction(viewModel, showVoidDialog, prefs, onOrderComplete), colors = ButtonDefaults.buttonColors(containerColor = redColor)) {
                    Text("Void Order")
                }
            },
            dismissButton = { TextButton(onClick = CloseVoidDialog(showVoidDialog)) { Text("Cancel") } }
        )
    }
    if (showTableNumber.value) {
        // Starts from the view model's current table number. remember keeps it only while the
        // dialog stays open.
        val selected = remember { mutableStateOf(viewModel.tableNo) }
        val names = remember { mutableStateOf<List<String>>(emptyList()) }
        // Runs once per opening of the dialog. On success, every group's table list is flattened
        // into one list of names; on failure, the list stays empty.
        LaunchedEffect(Unit) { loadTables(prefs).onSuccess { f -> names.value = f.flatMap { it.tableList.orEmpty() }.map { it.tableName } } }
        Dialog(onDismissRequest = { showTableNumber.value = false }) {
            Card(Modifier.width(360.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                // The content builder returns a function of the Card's column scope, which is
                // called with this. Picking a name stores it in the view model and the preferences
                // and closes the dialog.
                TableNumberDialogContent(selected, names.value, { showTableNumber.value = false }) { name ->
                    viewModel.tableNo = name; prefs.tableNo = name; showTableNumber.value = false
                }(this)
            }
        }
    }
    // Shows while a line is chosen; setting the holder back to null closes it.
    noteLine.value?.let { line ->
        AlertDialog(
            onDismissRequest = { noteLine.value = null },
            title = { Text("Note for ${line.name}", fontFamily = robotoFamily) },
            text = { OutlinedTextField(noteText.value, CheckNoteChange(noteText), label = { Text("Note") }) },
            confirmButton = {
                Button(onClick = CheckNoteConfirm({ note ->
                    viewModel.saveNote(line.cartId.toString(), note) { viewModel.viewCart() }
                    // The dialog closes right away; the cart reload runs in saveNote's callback.
                    noteLine.value = null
                }, noteText), colors = ButtonDefaults.buttonColors(containerColor = orangeColor)) { Text("Save") }
            },
            dismissButton = { TextButton(onClick = { noteLine.value = null }) { Text("Cancel") } }
        )
    }
}

/**
 * Missing or non-numeric text becomes 0.0. For example, "12.50" gives 12.5 and "abc" gives 0.0.
 */
private fun String?.toAmount(): Double = this?.toDoubleOrNull() ?: 0.0

@Composable
private fun Chip(label: String, selected: Boolean, onClick: () -> Unit) {
    // Selected means an orange fill with white text; otherwise a white fill with a grey border.
    Text(
        label, color = if (selected) Color.White else textPrimary, fontFamily = robotoFamily, fontSize = 13.sp,
        modifier = Modifier.background(if (selected) orangeColor else Color.White, RoundedCornerShape(16.dp))
            .border(1.dp, if (selected) orangeColor else borderColor, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 7.dp)
    )
}

/** The cart's lines (quantity, remove, note) above [summary]. */
@Composable
private fun CartPanel(lines: List<CartDataItem>, viewModel: MenuViewModel, onNote: (CartDataItem) -> Unit, summary: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) {
    // The lines list takes the height left over, and the summary sits at the bottom in its own
    // scrolling column.
    Column(Modifier.width(360.dp).fillMaxHeight().background(Color.White)) {
        Text("Cart", color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily, modifier = Modifier.padding(12.dp))
        HorizontalDivider(color = dividerColor)
        // Drawn above the empty list when the cart has no lines.
        if (lines.isEmpty()) Text("No items yet", color = textSecondary, fontFamily = robotoFamily, modifier = Modifier.padding(12.dp))
        LazyColumn(Modifier.weight(1f)) {
            items(lines) { line ->
                val qty = line.quantity?.toIntOrNull() ?: 1
                Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("${line.name} (${line.servingName})", color = textPrimary, fontFamily = robotoFamily, fontSize = 14.sp,
                            modifier = Modifier.weight(1f), maxLines = 2, overflow = TextOverflow.Ellipsis)
                        Text(AppUtils.formatCurrency(line.total ?: "0"), color = textPrimary, fontFamily = robotoFamily, fontSize = 14.sp)
                    }
                    // One row per modifier, with its quantity and formatted price; a missing price
                    // shows as "0".
                    line.modifier.orEmpty().forEach {
                        Text("+ ${it.modifierName} ×${it.quantity}  ${AppUtils.formatCurrency(it.price ?: "0")}", color = textSecondary, fontSize = 12.sp, fontFamily = robotoFamily)
                    }
                    // Allergy names are joined with ", ", and a null name adds an empty entry.
                    if (line.allergiesAdd.isNotEmpty()) {
                        Text(line.allergiesAdd.joinToString { it.AllergiesName ?: "" }, color = textSecondary, fontSize = 12.sp, fontFamily = robotoFamily)
                    }
                    if (!line.itemNotes.isNullOrEmpty()) Text("Note: ${line.itemNotes}", color = orangeColor, fontSize = 12.sp, fontFamily = robotoFamily)
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // At a quantity above 1, minus sends one less; for example, 3 sends "2".
                        // At 1, the line is removed instead of going to 0.
                        QtyButton("−") {
                            // A missing ordered flag is sent as "N".
                            if (qty > 1) viewModel.updateCartItemQty(line.cartId.toString(), (qty - 1).toString(), line.is_ordered_item ?: "N")
                            else viewModel.removeCartItem(line)
                        }
                        Text(qty.toString(), fontFamily = robotoFamily, fontWeight = FontWeight.Bold)
                        // Sends one more than the parsed quantity; a line read as 1 sends "2".
                        QtyButton("+") { viewModel.updateCartItemQty(line.cartId.toString(), (qty + 1).toString(), line.is_ordered_item ?: "N") }
                        Spacer(Modifier.weight(1f))
                        TextButton(onClick = { onNote(line) }) { Text("Note", color = orangeColor) }
                        TextButton(onClick = { viewModel.removeCartItem(line) }) { Text("Remove", color = redColor) }
                    }
                }
                HorizontalDivider(color = dividerColor)
            }
        }
        // The summary scrolls inside its own column, so a tall summary does not push the cart off
        // screen.
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()), content = summary)
    }
}

@Composable
private fun QtyButton(label: String, onClick: () -> Unit) {
    // A 28dp orange square with the label centred.
    Box(
        Modifier.size(28.dp).background(orangeColor, RoundedCornerShape(4.dp)).clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) { Text(label, color = Color.White, fontWeight = FontWeight.Bold) }
}

/** Phone lookup (name filled from the server), the matching saved customers to pick, and Proceed to payment. */
@Composable
private fun CustomerDialog(
    viewModel: MenuViewModel,
    customers: List<CustomerItem>,
    customerPhone: MutableState<String>,
    countryCode: MutableState<String>,
    customerNameInput: MutableState<String>,
    showCustomerDialog: MutableState<Boolean>,
    onProceed: () -> Unit,
    isCheckingOut: MutableState<Boolean>
) {
    // Built once while the dialog stays open. It holds the view model and the phone, country code
    // and name states.
    val onPhone = remember { CustomerPhoneChangeHandler(viewModel, customerPhone, countryCode, customerNameInput) }
    Dialog(onDismissRequest = CloseCustomerDialog(showCustomerDialog)) {
        Card(Modifier.width(420.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text("Customer", color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
                // The handler runs first and may change the phone state. The customer lookup then
                // reads that state, not the raw input.
                OutlinedTextField(readCustomerPhone(customerPhone), {
                    onPhone(it)
                    viewModel.loadCustomers(readCustomerPhone(customerPhone))
                }, label = { Text("Phone (${readCountryCode(countryCode)})") }, singleLine = true)
                OutlinedTextField(readCustomerName(customerNameInput), CustomerNameSetter(customerNameInput), label = { Text("Name") }, singleLine = true)
                // Matches show only when a phone is entered, and only the first four.
                if (readCustomerPhone(customerPhone).isNotEmpty()) {
                    customers.take(4).forEach { c ->
                        val picked = c.id == viewModel.customerId
                        Text(
                            "${c.fullname} · ${c.mobileNumber}", fontFamily = robotoFamily, fontSize = 13.sp,
                            color = if (picked) Color.White else textPrimary,
                            modifier = Modifier.fillMaxWidth().background(if (picked) orangeColor else backgroundColor, RoundedCornerShape(6.dp))
                                .clickable {
                                    // Picking a customer sets their id, name, mobile and first
                                    // address id; a missing value is passed as "".
                                    viewModel.setCustomer(c.id ?: "", c.fullname ?: "", c.mobileNumber ?: "", c.addressArr?.firstOrNull()?.id ?: "")
                                    // Also fills the name and phone fields, so Finish and checkout
                                    // send the picked customer.
                                    writeCustomerName(customerNameInput, c.fullname ?: ""); writeCustomerPhone(customerPhone, c.mobileNumber ?: "")
                                }.padding(8.dp)
                        )
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = CloseCustomerDialog(showCustomerDialog), modifier = Modifier.weight(1f)) { Text("Cancel") }
                    // Disabled while a checkout is in progress; the 1.6 weight makes it wider than
                    // Cancel.
                    OutlinedButton(onClick = onProceed, enabled = !readCheckingOut(isCheckingOut), modifier = Modifier.weight(1.6f)) {
                        // The content builder returns a function of the button's row scope, which
                        // is called with this.
                        ProceedButtonContent(isCheckingOut)(this)
                    }
                }
            }
        }
    }
}

/** One menu item: a coloured placeholder for its picture, name and price; out of stock shows the snack. */
@Composable
internal fun MenuItemCard(item: MenuDataItem, onClick: () -> Unit, onShowSnack: () -> Unit) {
    // Only the exact value "Y" marks an item out of stock.
    val outOfStock = item.outOfStock == "Y"
    // A discount price above 0 wins, using its string form. Otherwise the menu price is used, else
    // "0". With a null discount price and menu price "120", "120" is shown.
    val price = item.menuDiscountPrice?.takeIf { it > 0 }?.toString() ?: item.menuPrice ?: "0"
    Card(
        Modifier.fillMaxWidth().height(130.dp).clickable(onClick = if (outOfStock) onShowSnack else onClick),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        shape = RoundedCornerShape(8.dp)
    ) {
        Column {
            // The colour bar is grey when out of stock, green when isVeg is "Y", and red
            // otherwise.
            Box(Modifier.fillMaxWidth().height(56.dp).background(if (outOfStock) borderColor else if (item.isVeg == "Y") greenColor else redColor))
            Text(item.menuName ?: "", color = textPrimary, fontFamily = robotoFamily, fontSize = 13.sp, fontWeight = FontWeight.Medium,
                maxLines = 2, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp))
            Text(
                if (outOfStock) "Out of stock" else if (item.priceFlag == "Y") "Open price" else AppUtils.formatCurrency(price),
                color = if (outOfStock) redColor else orangeColor, fontFamily = robotoFamily, fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 8.dp)
            )
        }
    }
}

/** A label and its amount on one line. */
@Composable
internal fun AmountRow(label: String, value: String, color: Color = textPrimary) {
    // SpaceBetween puts the label at the left edge and the value at the right.
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = color, fontSize = 14.sp, fontFamily = robotoFamily)
        Text(value, color = color, fontSize = 14.sp, fontFamily = robotoFamily)
    }
}

/** The price keypad: digits and "." append (one "." at most), "C" clears, 10/20/50/100 add that amount. */
internal fun handleKeyPress(key: String, text: String): String = when (key) {
    "C" -> ""
    "." -> if (text.contains(".")) text else text.ifEmpty { "0" } + "."
    "10", "20", "50", "100" -> ((text.toDoubleOrNull() ?: 0.0) + key.toDouble()).let { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() }
    else -> text + key
}

// State accessors used by the action classes of this screen.
internal fun readCustomerName(s: MutableState<String>) = s.value
/**
 * Writing a value recomposes every composable that reads this state.
 */
internal fun writeCustomerName(s: MutableState<String>, v: String) { s.value = v }
internal fun readCustomerPhone(s: MutableState<String>) = s.value
internal fun writeCustomerPhone(s: MutableState<String>, v: String) { s.value = v }
internal fun readCountryCode(s: MutableState<String>) = s.value
internal fun readCurrentOrderType(s: MutableState<String>) = s.value
/**
 * Reads the same value as readCurrentOrderType.
 */
internal fun getCurrentOrderType(s: MutableState<String>) = s.value
internal fun writeCurrentOrderType(s: MutableState<String>, v: String) { s.value = v }
internal fun readCheckingOut(s: MutableState<Boolean>) = s.value
internal fun writeCheckingOut(s: MutableState<Boolean>, v: Boolean) { s.value = v }
/**
 * Has the same effect as writeCheckingOut.
 */
internal fun setIsCheckingOut(s: MutableState<Boolean>, v: Boolean) { s.value = v }
internal fun setShowCustomerDialog(s: MutableState<Boolean>, v: Boolean) { s.value = v }
internal fun writeShowOrderTypeDialog(s: MutableState<Boolean>, v: Boolean) { s.value = v }
internal fun writeShowVoidDialog(s: MutableState<Boolean>, v: Boolean) { s.value = v }
/**
 * The snack effect in MenuScreen clears the text three seconds after each new value.
 */
internal fun writeSnackMsg(s: MutableState<String>, v: String) { s.value = v }
/**
 * Has the same effect as writeSnackMsg.
 */
internal fun setSnackMsg(s: MutableState<String>, v: String) { s.value = v }
internal fun writeSnackIsError(s: MutableState<Boolean>, v: Boolean) { s.value = v }
internal fun getPriceText(s: MutableState<String>) = s.value
/**
 * The price keypad's text; an empty string counts as no price typed.
 */
internal fun setPriceText(s: MutableState<String>, v: String) { s.value = v }
/**
 * Accepts only non-null values. Clearing to null is done on the state directly, as the size
 * dialog's dismiss does.
 */
internal fun setSelectedOffSize(s: MutableState<MenuServingSizeEntity?>, v: MenuServingSizeEntity) { s.value = v }
/**
 * Like setSelectedOffSize, it takes only a non-null online size.
 */
internal fun setSelectedSize(s: MutableState<SizeItem?>, v: SizeItem) { s.value = v }
