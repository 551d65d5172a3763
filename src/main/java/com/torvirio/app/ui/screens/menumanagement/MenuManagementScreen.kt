/*
 * Shows a menu management screen where the user browses categories, searches items and switches
 * items on or off, fetching data from the server through RetrofitClient. On entry the screen loads
 * the categories and selects the first one. An effect keyed on that selection, and on whether the
 * query is empty, then fetches the category's items through loadMenu, while typing a non-empty
 * query starts a DelayedMenuLoad coroutine and cancels the previous one. Screen state lives in
 * remembered MutableState holders: the screen reads them through delegates and passes the holders
 * themselves to the row, card, search and dialog helpers, so all of them write the same values. A
 * Sync button, shown only when the cloud menu preference is not "Y", opens a confirm dialog; once
 * showSyncProgress becomes true, a progress dialog appears and a full LocalDbSyncManager sync
 * runs, and its result goes to a coloured message bar that clears itself after three seconds.
 */
package com.torvirio.app.ui.screens.menumanagement

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.db.MenuItemDao
import com.torvirio.app.data.model.category.CategoryItem
import com.torvirio.app.data.model.menu.MenuDataItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.data.sync.LocalDbSyncManager
import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.borderColor
import com.torvirio.app.ui.theme.dividerColor
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.utils.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

@Composable
fun MenuManagementScreen(onNavigateBack: () -> Unit) {
    // Coroutines launched in this scope outlive any single effect but are cancelled when the
    // screen leaves composition, so loads and toggles still in flight stop when the user navigates
    // away.
    val scope = rememberCoroutineScope()
    // AppPreferences is used as an object here, and the same prefs value is passed to loadMenu and
    // the toggle function so that every request carries the same session fields.
    val prefs = AppPreferences
    // Read once when first composed: the Sync button's visibility follows the preference as it
    // stood on entry, and only the exact value "Y" hides it.
    val cloudMenu = remember { mutableStateOf(prefs.cloudMenu == "Y") }

    // ── Sync state ──
    var isSyncing     by remember { mutableStateOf(false) }
    // The sync dialog flags are kept both as holders and as delegates because the dialog action
    // helpers below receive the holders, while the screen itself reads the plain values.
    val showSyncConfirmState  = remember { mutableStateOf(false) }
    var showSyncConfirm  by showSyncConfirmState
    val showSyncProgressState = remember { mutableStateOf(false) }
    var showSyncProgress by showSyncProgressState

    // The pieces of this screen (category rows, item cards, search and clear actions) take the
    // state holders; the screen reads and writes the same states through the delegates.
    var categories    by remember { mutableStateOf<List<CategoryItem>>(emptyList()) }
    val menuItemsState     = remember { mutableStateOf<List<MenuDataItem>>(emptyList()) }
    var menuItems     by menuItemsState
    val selectedCatIdState = remember { mutableStateOf("") }
    var selectedCatId by selectedCatIdState
    val searchQueryState   = remember { mutableStateOf("") }
    var searchQuery   by searchQueryState
    val isLoadingState     = remember { mutableStateOf(false) }
    var isLoading     by isLoadingState
    val snackMsgState      = remember { mutableStateOf("") }
    var snackMsg      by snackMsgState
    val snackIsErrorState  = remember { mutableStateOf(false) }
    var snackIsError  by snackIsErrorState
    // Holds only the latest search coroutine so the next keystroke can cancel it; it is not a
    // holder, because only onValueChange reads it.
    var searchJob     by remember { mutableStateOf<kotlinx.coroutines.Job?>(null) }

    // Remembered so recompositions reuse one manager. Both callbacks check the connection.
    val syncManager = remember { LocalDbSyncManager(
        InternetCheck1,
        InternetCheck2
    )}

    // ── Sync confirm dialog ──
    if (showSyncConfirm) {
        // A tap outside the dialog and the Cancel button both receive a DismissSyncConfirmAction
        // built on the same holder.
        AlertDialog(
            onDismissRequest = DismissSyncConfirmAction(showSyncConfirmState),
            confirmButton = {
                TextButton(onClick = SyncConfirmedAction(showSyncConfirmState, showSyncProgressState)) {
                    Text("Yes, Sync Now")
                }
            },
            dismissButton = {
                TextButton(onClick = DismissSyncConfirmAction(showSyncConfirmState)) { Text("Cancel") }
            },
            title = { Text("Sync Data from Cloud?") },
            text  = { Text("Your internet will be off for a while and this process may take several minutes.", fontSize = 14.sp) }
        )
    }

    // ── Launch full sync when progress dialog is shown ──
    LaunchedEffect(showSyncProgress) {
        // The effect restarts each time showSyncProgress changes, but it only does work when the
        // flag turns true, so closing the dialog does not start a second sync.
        if (showSyncProgress) {
            scope.launch {
                // While this is true, the Sync button's clickable is disabled, so the confirm
                // dialog cannot be reopened during a run.
                isSyncing = true
                // A full sync (not an update), so it marks the local copy as filled.
                val result = syncManager.syncAllItems(update = false)
                // The progress dialog closes and the Sync button is enabled again; the result
                // shows in the message bar, and an expired session logs the user out.
                when (result) {
                    is LocalDbSyncManager.SyncResult.Success -> { snackMsg = "Data synced"; snackIsError = false }
                    is LocalDbSyncManager.SyncResult.NoInternet -> { snackMsg = "No internet connection"; snackIsError = true }
                    is LocalDbSyncManager.SyncResult.SessionExpired -> SessionManager.triggerLogout()
                    is LocalDbSyncManager.SyncResult.Failed -> { snackMsg = result.message ?: "Sync failed"; snackIsError = true }
                }
                // DismissSyncProgressAction builds a handler from the holder, and the trailing
                // parentheses run it at once instead of passing it anywhere.
                DismissSyncProgressAction(showSyncProgressState)()
                isSyncing = false
            }
        }
    }

    // ── Sync progress dialog ──
    if (showSyncProgress) {
        // This dialog is shown only while showSyncProgress is true, and the sync coroutine clears
        // that flag after it has handled the result.
        Dialog(
            onDismissRequest = NoOpAction
        ) {
            Surface(
                shape    = RoundedCornerShape(16.dp),
                modifier = Modifier
                    .width(300.dp)
                    .wrapContentHeight(),
                color    = Color.White,
                shadowElevation = 8.dp
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    CircularProgressIndicator(color = orangeColor)
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text       = "Syncing data...",
                        fontSize   = 13.sp,
                        textAlign  = TextAlign.Center
                    )
                }
            }
        }
    }

    // ── Load data ──
    LaunchedEffect(Unit) {
        // Categories are fetched once per entry to the screen, because the effect is keyed on
        // Unit.
        scope.launch {
            isLoading = true
            try {
                // The request is built as an org.json object and then re-parsed into a Gson
                // JsonObject, which is the form passed to every API call in this file.
                val body = JSONObject().apply {
                    put("access_token",   prefs.token)
                    put("branch_id",      prefs.branchid)
                    put("restaurant_id",  prefs.restaurentid)
                    put("user_id",        prefs.userid)
                    put("user_type",      "pos")
                    put("user_device_id", prefs.deviceID)
                    put("timezone",       prefs.timeZoneId)
                    // A null veg or Jain preference is sent as an empty string rather than being
                    // left out of the body.
                    put("veg_nonveg",     prefs.vegfood ?: "")
                    put("is_jain",        prefs.is_jain_option_internal ?: "")
                }.toString().let { JsonParser.parseString(it).asJsonObject }
                // execute() is a blocking Retrofit call, so it runs on the IO dispatcher. Any null
                // along the chain (the call, the body or its data) leaves the list empty.
                categories = withContext(Dispatchers.IO) {
                    RetrofitClient.apiService.posMenuCategoryListApi(body)
                        ?.execute()?.body()?.data
                } ?: emptyList()
                // A category is chosen only when none is selected yet, so a reload does not
                // override a choice the user has made. If the first category's id is null the
                // selection stays empty, and the effect below loads nothing.
                if (categories.isNotEmpty() && selectedCatId.isEmpty()) {
                    selectedCatId = categories[0].id ?: ""
                }
            } catch (_: Exception) {} finally { isLoading = false }
        }
    }

    // Runs whenever the selected category changes, including the first selection made after
    // categories load, and when the query empties (a tap on the category already selected clears
    // it too). It is skipped while a search query is present, so search results are not
    // replaced.
    LaunchedEffect(selectedCatId, searchQuery.isEmpty()) {
        // Passing an empty search string makes loadMenu use the category listing endpoint instead
        // of the search endpoint.
        if (selectedCatId.isNotEmpty() && searchQuery.isEmpty()) {
            loadMenu(scope, { isLoading = it }, prefs, { menuItems = it }, selectedCatId, "")
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // ── Top bar ──
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This text is the only weighted child, so it takes all of the remaining width and
            // pushes the Sync button to the end of the bar, whatever the 0.3f value.
            Text(
                text       = "Manage Product/Item",
                fontWeight = FontWeight.Bold,
                fontSize   = 18.sp,
                fontFamily = robotoFamily,
                color      = textPrimary,
                modifier   = Modifier
                    .weight(0.3f)
                    .padding(start = 8.dp)
            )
            // ── Sync button (hidden when cloud menu is on) ──
            if (!cloudMenu.value) {
                // Clicking only sets the confirm flag; the sync itself starts later, from the
                // effect keyed on showSyncProgress.
                Column(
                    modifier = Modifier
                        .clickable(enabled = !isSyncing) { showSyncConfirm = true }
                        .padding(end = 10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector        = Icons.Default.Refresh,
                        contentDescription = "Sync",
                        modifier           = Modifier.size(18.dp),
                        tint               = Color.Black
                    )
                    Text(
                        text       = "Sync Data",
                        fontFamily = robotoFamily,
                        fontSize   = 10.sp,
                        color      = Color.Black
                    )
                }
            }
        }

        // ── Search ──
        Box(
            modifier         = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Each keystroke cancels the pending search job before deciding what to do. For
            // example, typing "pa" and then "pan" cancels the job for "pa", so only the job for
            // "pan" can replace menuItems. Emptying the field reloads the selected category
            // directly with no search term.
            OutlinedTextField(
                value         = searchQuery,
                onValueChange = { q ->
                    searchQuery = q
                    searchJob?.cancel()
                    if (q.isEmpty()) loadMenu(scope, { isLoading = it }, prefs, { menuItems = it }, selectedCatId, "")
                    else searchJob = scope.launch(block = DelayedMenuLoad(q, selectedCatIdState, scope, isLoadingState, prefs, menuItemsState))
                },
                modifier      = Modifier
                    .fillMaxWidth(),
                singleLine    = true,
                placeholder   = {
                    Text(
                        text       = "Search Item...",
                        fontFamily = robotoFamily,
                        fontSize   = 11.sp,
                        color      = textSecondary
                    )
                },
                leadingIcon   = {
                    Text(
                        text       = "Search",
                        fontFamily = robotoFamily,
                        fontSize   = 12.sp,
                        color      = textSecondary
                    )
                },
                trailingIcon  = {
                    if (searchQuery.isNotEmpty()) {
                        // The clear button exists only while the query is non-empty, and it
                        // receives the same holders that the search and category helpers use.
                        IconButton(onClick = ClearSearchAndReload(searchQueryState, selectedCatIdState, scope, isLoadingState, prefs, menuItemsState)) {
                            Text("✕", fontSize = 14.sp, color = textSecondary)
                        }
                    }
                },
                shape = RoundedCornerShape(8.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor   = orangeColor,
                    unfocusedBorderColor = borderColor
                )
            )
        }

        Divider(color = dividerColor)

        // ── Snackbar ──
        LaunchedEffect(snackMsg) {
            // Keyed on the message text, so each new message restarts the three-second timer.
            // Setting the same text again leaves the state value unchanged and does not restart
            // the timer.
            if (snackMsg.isNotBlank()) {
                kotlinx.coroutines.delay(3000)
                snackMsg = ""
            }
        }
        // The bar's colour comes from snackIsError, which every writer of snackMsg sets at the
        // same time, so the bar shows red for failures and green for success.
        if (snackMsg.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(if (snackIsError) redColor else greenColor)
                    .padding(8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(snackMsg, color = Color.White, fontSize = 12.sp, fontFamily = robotoFamily)
            }
        }

        // The sidebar has a fixed 160 dp width, and the divider and item area fill whatever width
        // remains.
        Row(
            modifier              = Modifier.fillMaxSize(),
            verticalAlignment     = Alignment.Top
        ) {
            // ── Category sidebar ──
            LazyColumn(
                modifier = Modifier
                    .width(160.dp)
                    .fillMaxHeight()
                    .background(Color.White)
                    .padding(vertical = 4.dp)
            ) {
                // A non-clickable header placed above the category rows.
                item {
                    Text(
                        text       = "Category",
                        fontSize   = 12.sp,
                        fontFamily = robotoFamily,
                        color      = textSecondary,
                        fontWeight = FontWeight.Medium,
                        modifier   = Modifier.padding(10.dp)
                    )
                }
                // One row per category; a tap selects it and clears the search.
                items(categories.size, contentType = ItemContentTypeAt(NoItemKey, categories)) {
                    // CategoryRowItem returns a function that is invoked with the lazy item scope
                    // and the row index. It receives the category list and the selection and query
                    // holders.
                    CategoryRowItem(categories, selectedCatIdState, searchQueryState)(this, it)
                }
            }

            // A one-pixel-wide vertical divider that separates the sidebar from the item area.
            Divider(
                modifier = Modifier.fillMaxHeight().width(1.dp),
                color    = dividerColor
            )

            // ── Items grid ──
            if (isLoading) {
                // Loading takes precedence over the other two branches, so items already on screen
                // are hidden behind the spinner while any request is running.
                Box(
                    modifier         = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) { CircularProgressIndicator(color = orangeColor) }
            } else if (menuItems.isEmpty()) {
                Box(
                    modifier         = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text("No items found", color = textSecondary, fontFamily = robotoFamily)
                }
            } else {
                // Adaptive cells fit as many columns of at least 200 dp as the width allows. For
                // example, 450 dp of room with 10 dp spacing gives (450 + 10) / (200 + 10) = 2
                // columns.
                androidx.compose.foundation.lazy.grid.LazyVerticalGrid(
                    columns              = androidx.compose.foundation.lazy.grid.GridCells.Adaptive(minSize = 200.dp),
                    contentPadding       = PaddingValues(12.dp),
                    verticalArrangement  = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    modifier             = Modifier.fillMaxSize()
                ) {
                    // One card per item; its switch turns the item on or off.
                    items(menuItems.size, contentType = ItemContentTypeAt(NoItemKey, menuItems)) {
                        // Each card gets the item list plus the scope, prefs and holders that
                        // menuManagementScreenToggleAvailability takes, so a toggle can rewrite
                        // the list and post a message.
                        MenuItemCardItem(menuItems, scope, prefs, menuItemsState, snackMsgState, snackIsErrorState)(this, it)
                    }
                }
            }
        }
    }
}

// Shrinks the content by padding that grows as the scale factor drops below 1
internal fun Modifier.scale(scale: Float): Modifier =
    this.then(Modifier.padding((4 * (1 - scale)).dp))

/**
 * Starts a coroutine in the given scope that fetches one page of items, either for a category or
 * for a search term, and hands the result back through setItems. Callers supply setLoading and
 * setItems, so the function works on any state without holding any itself. Each call is
 * independent: a later call does not cancel an earlier one, and each sets the items when its own
 * response arrives.
 */
internal fun loadMenu(
    scope: kotlinx.coroutines.CoroutineScope,
    setLoading: (Boolean) -> Unit,
    prefs: AppPreferences,
    setItems: (List<MenuDataItem>) -> Unit,
    catId: String,
    search: String
) {
    scope.launch {
        // The loading flag is set before the request is built and cleared in finally, so the
        // spinner goes away on success and on failure alike.
        setLoading(true)
        try {
            val b = JSONObject().apply {
                put("access_token",   prefs.token)
                put("branch_id",      prefs.branchid)
                put("restaurant_id",  prefs.restaurentid)
                put("user_id",        prefs.userid)
                put("user_type",      "pos")
                put("user_device_id", prefs.deviceID)
                put("timezone",       prefs.timeZoneId)
                put("category_id",    catId)
                put("sub_category_id","0")
                // Only the first page is ever requested, with no sub-category and with empty menu,
                // size, combo and diet filters.
                put("page_no",        1)
                put("menu_id",        "")
                put("size_id",        "")
                put("comboId",        "")
                put("searchitem",     search)
                put("veg_nonveg",     "")
                put("is_veg",         "")
                put("is_jain",        "")
            }.toString().let { JsonParser.parseString(it).asJsonObject }
            // A non-empty search term selects the search endpoint, and an empty one selects the
            // category listing. Unlike the other calls in this file, neither call is wrapped in
            // execute() or withContext; its return value is used directly.
            val response = if (search.isNotEmpty())
                RetrofitClient.apiService.searchMenuList(b)
            else
                RetrofitClient.apiService.getNewMenuList(b)
            // Null entries in the response are dropped, and a null response or null data gives an
            // empty list, which shows "No items found".
            setItems(response?.data?.filterNotNull() ?: emptyList())
        } catch (e: Exception) { e.printStackTrace() } finally { setLoading(false) }

    }
}

/**
 * The item card's switch: asks the server to turn the item over and, on its 200, turns over the
 * local row and the item on screen.
 */
internal fun menuManagementScreenToggleAvailability(
    scope: kotlinx.coroutines.CoroutineScope,
    prefs: AppPreferences,
    menuItems: MutableState<List<MenuDataItem>>,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>,
    item: MenuDataItem
) {
    // The request and the local change happen in one coroutine, so the local row and the on-screen
    // list change only after the server has replied.
    scope.launch {
        try {
            val b = JSONObject().apply {
                put("access_token",   prefs.token)
                put("branch_id",      prefs.branchid)
                put("restaurant_id",  prefs.restaurentid)
                put("user_id",        prefs.userid)
                put("user_type",      "pos")
                put("user_device_id", prefs.deviceID)
                put("timezone",       prefs.timeZoneId)
                put("menu_id",        item.id ?: "")
                // A null combo_id is sent as "0", while a null id is sent as an empty string.
                put("combo_id",       item.combo_id ?: "0")
            }.toString().let { JsonParser.parseString(it).asJsonObject }
            // execute() blocks, so it runs on the IO dispatcher. A missing body gives a null
            // response, which falls through to the final branch and shows "Failed".
            val response = withContext(Dispatchers.IO) {
                RetrofitClient.apiService.updateMenu(b).execute().body()
            }
            // Response code 200 counts as success and code 999 ends the session; any other code,
            // or no response at all, is reported as an error.
            if (response?.code == 200) {
                // The new state is computed from the item as it was passed in. For example, "Y"
                // becomes "N", while "N", null or any other value becomes "Y".
                val newActive = if (item.isActive == "Y") "N" else "Y"
                MenuItemDao.setActive(item.id ?: "", newActive)
                // A new list is assigned so that Compose sees a changed value. Only entries whose
                // id equals item.id are copied with the new flag, and all others are kept as they
                // are.
                menuItems.value = menuItems.value.map {
                    if (it.id == item.id) it.copy(isActive = newActive) else it
                }
                snackMsg.value     = response.message ?: "Item updated"
                snackIsError.value = false
            } else if (response?.code == 999) {
                // The session-expired path posts no message and leaves both the local row and the
                // list unchanged.
                SessionManager.triggerLogout()
            } else {
                snackMsg.value     = response?.message ?: "Failed"
                snackIsError.value = true
            }
        } catch (e: Exception) {
            // An exception, including one from the local write, shows its message in red. Any
            // partial change made before the exception is not undone.
            snackMsg.value     = e.message ?: "Error"
            snackIsError.value = true
        }
    }
}
