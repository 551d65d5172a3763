/*
 * Builds the side navigation panel and keeps its entries in step with server settings. On first
 * composition, and each time Settings becomes the current screen, callPosSettingApi posts device
 * and user identifiers to the settings endpoint. A code 200 reply is written into AppPreferences
 * and PosSettingManager, and code 999 triggers SessionManager.triggerLogout. The panel collects
 * PosSettingManager's userAccess and erpUserEnabled flows, so an update recomposes it and
 * buildNavItems rebuilds the list from the access flags and stored URLs. Profile and logout rows
 * have their own composables, every other entry navigates through onNavigate, and logout only runs
 * after a confirmation dialog.
 */
package com.torvirio.app.ui.screens.sidenav

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogWindow
import androidx.compose.ui.window.rememberDialogState

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.db.TruffleDatabase
import com.torvirio.app.data.model.basic.BasicResponse
import com.torvirio.app.data.model.misc.SettingListResponse
import com.torvirio.app.data.model.misc.UserAccessData
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.domain.RfidServerManager
import com.torvirio.app.navigation.Screen
import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.blackSide
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.sideSubText
import com.torvirio.app.ui.theme.sideText
import com.torvirio.app.ui.theme.whiteColor
import com.torvirio.app.utils.PosSettingManager
import com.torvirio.app.utils.SessionManager

import io.kamel.image.KamelImage
import io.kamel.image.asyncPainterResource

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

suspend fun clearAllTables() {
    TruffleDatabase.clearAllTables()
}

/**
 * Retrofit's execute() blocks the calling thread, so this must run off the UI thread, as
 * callPosSettingApi does with Dispatchers.IO. It returns null when posSettingListApi yields no
 * call, or when Retrofit gives no body, which happens for an unsuccessful HTTP status.
 */
suspend fun fetchPosSettingList(body: JsonObject): SettingListResponse? {
    val response = RetrofitClient.apiService.posSettingListApi(body)?.execute()
    return response?.body()
}

/** Ends this device's session on the server (endpoint logout); the local login is kept. */
suspend fun sendLogoutRequest(): BasicResponse? {
    val prefs = AppPreferences
    // The body is built with org.json and then reparsed into a Gson JsonObject on the last line,
    // because the service method takes Gson types. The cast there holds because the serialized
    // text is always a JSON object.
    val params = JSONObject()
    params.put("user_id", prefs.userid)
    params.put("user_device_id", prefs.deviceID)
    // The user_type value is the same fixed string that callPosSettingApi sends.
    params.put("user_type", "pos")
    params.put("access_token", prefs.token)
    params.put("restaurant_branch_id", prefs.branchid)
    params.put("restaurant_id", prefs.restaurentid)
    params.put("timezone", prefs.timeZoneId)
    // The only caller in this file launches this and never reads the returned BasicResponse.
    return RetrofitClient.apiService.logoutapi(JsonParser.parseString(params.toString()) as JsonObject)
}

/**
 * The panel reads its entries from PosSettingManager state and reports clicks upward through
 * onNavigate. It does not change screens itself.
 */
@Composable
fun SideNavPanel(
    currentScreen: Screen,
    onNavigate: (Screen) -> Unit,
    modifier: Modifier = Modifier
) {
    val prefs = AppPreferences
    // This scope is tied to the panel's composition, so a settings request launched in it is
    // cancelled if the panel leaves the tree before the reply arrives.
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    // These collected flows are what make the menu react: PosSettingManager.update inside
    // callPosSettingApi emits new values, which recomposes this panel and rebuilds navItems.
    val userAccess by PosSettingManager.userAccess.collectAsState()
    val erpEnabled by PosSettingManager.erpUserEnabled.collectAsState()

    // Call posSetting on panel open — populates PosSettingManager
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it runs once each time the panel enters composition.
        // callPosSettingApi only launches a coroutine, so the effect finishes at once.
        callPosSettingApi(prefs, scope)
    }

    // Refresh when Settings screen is navigated to
    LaunchedEffect(currentScreen) {
        // This effect also runs on first composition. If the panel opens while Settings is already
        // current, both effects fire and two settings requests go out.
        if (currentScreen is Screen.Settings) {
            callPosSettingApi(prefs, scope)
        }
    }


    // The list is recomputed on every recomposition rather than remembered, because it depends on
    // both collected values and on prefs URLs read inside buildNavItems.
    val navItems = buildNavItems(userAccess, erpEnabled, prefs)

    Column(
        modifier = modifier
            .background(blackSide)
            .fillMaxHeight()
    ) {
        // ── Logo header ──
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF111111))
                .padding(horizontal = 10.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(contentAlignment = Alignment.Center) {
                // Logo container
                Box(
                    modifier = Modifier
                        .size(80.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier
                            .size(60.dp)
                            .padding(start = 12.dp), // ← shift everything right
                        contentAlignment = Alignment.Center
                    ) {
                        // graphicsLayer wraps the padding that follows it in the chain, so the
                        // 8.dp start inset is rotated 180 degrees along with the image. The inset
                        // therefore appears on the opposite side of the drawn logo. The tint turns
                        // the whole bitmap white.
                        Image(
                            painter = painterResource("drawable/app_tras.png"),
                            contentDescription = "Logo",
                            modifier = Modifier
                                .fillMaxSize()
                                .graphicsLayer {
                                    rotationZ = 180f
                                }
                                .padding(start = 8.dp), // ← moves image right
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(Color.White)
                        )
                    }
                }

            }

            Spacer(Modifier.width(8.dp))

        }

        Divider(thickness = 0.5.dp, color = Color(0xFF2A2A2A))

        // ── Nav items ──
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState)
        ) {
            // Each entry's flags choose its row composable. isProfile is checked before isLogout,
            // and only entries with neither flag reach the navigation branch.
            for (item in navItems) {
                when {
                    item.isProfile -> ProfileNavItem(prefs)

                    item.isLogout -> LogoutNavItem(
                        item = item,
                        onLogout = {
                            // Perform actual logout
                            prefs.isPinLogin = false
                            PosSettingManager.reset()
                            SessionManager.triggerPinLogout()
                            CoroutineScope(Dispatchers.IO).launch {
                                // This uses a new scope on Dispatchers.IO rather than the panel's
                                // scope, so the request is not cancelled when logout removes this
                                // panel from composition. Local state has already been cleared by
                                // the three calls above before the request starts.
                                sendLogoutRequest()
                            }
                        }
                    )

                    else -> {
                        // The Screen class is compared, and for WebView items (Manage Admin and
                        // ERP) the isErp flag as well, so only the open one shows as selected.
                        val isSelected = item.screen != null &&
                                currentScreen::class == item.screen::class &&
                                (currentScreen !is Screen.WebView ||
                                        currentScreen.isErp == (item.screen as Screen.WebView).isErp)
                        // The lambda is remembered per item and onNavigate, so NavItem gets the
                        // same instance across recompositions while these inputs are equal. An
                        // item with a null screen makes the click a no-op.
                        val onClick: () -> Unit = remember(item, onNavigate) {
                             {
                                item.screen?.let { onNavigate(it) }
                            }
                        }
                        // Example: with currentScreen = Screen.WebView(url, isErp = true), the ERP
                        // row's classes and isErp match, so it is selected, while Manage Admin
                        // (isErp = false) is not. Screen.Report against the Report entry matches
                        // on class alone.
                        NavItem(
                            item = item,
                            isSelected = isSelected,
                            onClick = onClick
                        )
                    }
                }
            }
        }
    }
}

// ── Build nav items ───────────────────────────────────────────────────────────

internal fun buildNavItems(
    userAccess: UserAccessData?,
    erpEnabled: Boolean,
    prefs: AppPreferences
): List<SideNavItem> = buildList {

    // ✅ Always shown at top
    add(SideNavItem("My Profile", "drawable/demo_unclle.png", isProfile = true))
    // The order of the add calls is the top-to-bottom order of the rows. Profile, POS Management
    // and POS come first, then the flag-gated screens, then the two URL-backed WebView entries,
    // with Logout last.
    add(
        SideNavItem(
            "POS Management",
            "drawable/pos.png",
            Screen.PosManagement
            )
    )
    // ✅ Always shown
    add(
        SideNavItem(
            "POS",
            "drawable/icon_pos.png",
            Screen.OrderType
            )
    )

    // Menu Management — API flag
    if (userAccess == null || userAccess.sideMenuMenuManagement == "Y")
        // A null userAccess, as before the first settings reply arrives, shows every flag-gated
        // entry. Once data exists, only an exact "Y" keeps an entry, so "N", "y" or a null flag
        // hides it.
        add(SideNavItem("Menu Management", "drawable/icon_menu.png", Screen.MenuManagement))

    // Drawer Management — API flag (no item added)
    if (userAccess != null && userAccess.sideMenuDrawerManagement == "Y") {
    }


    // Report Management — API flag
    if (userAccess == null || userAccess.sideMenuReportManagement == "Y")
        add(SideNavItem("Report", "drawable/icom_report_white.png", Screen.Report))


    // Active Orders — API flag
    if (userAccess == null || userAccess.sideMenuActiveOrders == "Y")
        add(SideNavItem("Active Orders", "drawable/phone_ordericon.png", Screen.PhoneOnline))

    // Driver — API flag
    if (userAccess == null || userAccess.sideMenuDriver == "Y")
        add(SideNavItem("Driver", "drawable/icon_driver.png", Screen.Driver))

    // Throttling — API flag
    if (userAccess == null || userAccess.sideMenuThrottling == "Y")
        add(SideNavItem("Throttling", "drawable/icon_pause.png", Screen.Throttling))

    // Table Reservation — API flag
    if (userAccess == null || userAccess.sideMenuTableReservation == "Y")
        add(SideNavItem("Table Reservation", "drawable/icon_tablr.png", Screen.TableReservation))

    // Wait List — API flag
    if (userAccess == null || userAccess.sideMenuWaitList == "Y")
        add(SideNavItem("Wait List", "drawable/icon_waitlist.png", Screen.WaitList))

    // Order History — API flag
    if (userAccess == null || userAccess.sideMenuOrderHistory == "Y")
        add(SideNavItem("Order History", "drawable/icon_order_history.png", Screen.OrderHistory))

    // Notification — API flag
    if (userAccess == null || userAccess.sideMenuNotification == "Y")
        add(SideNavItem("Notification", "drawable/icon_notification.png", Screen.Notification))

    // ✅ Manage Admin — URL from preferences
    val backOfficeUrl = prefs.backOfficeUrl ?: ""
    // Manage Admin needs both the access flag and a non-blank URL. A null backOfficeUrl becomes ""
    // and hides the entry even while userAccess is null.
    val showBackOffice = (userAccess == null || userAccess.sideMenuManageAdmin == "Y")
            && backOfficeUrl.isNotBlank()
    if (showBackOffice) {
        add(
            SideNavItem(
                "Manage Admin",
                "drawable/white_back_office_icon.png",
                Screen.WebView(url = backOfficeUrl, isErp = false)
            )
        )
    }
    // ✅ ERP — API flag + user-level flag + URL present
    val erpUrl = prefs.erpUrl ?: ""
    // ERP has a third gate: the stored erpUSer preference must be exactly "Y". For example, with
    // sideMenuERP "Y", erpUSer "N" and a URL set, showERP is false.
    val erpUserPref = prefs.erpUSer ?: ""
    val showERP = (userAccess == null || userAccess.sideMenuERP == "Y")
            && erpUserPref == "Y"
            && erpUrl.isNotBlank()
    if (showERP) {
        add(
            SideNavItem(
                "Truffle ERP",
                "drawable/ic_erp.png",
                Screen.WebView(url = erpUrl, isErp = true)
            )
        )
    }


    // ✅ Always shown at bottom
    add(SideNavItem("Logout", "drawable/icon_logout.png", isLogout = true))
}

// ── Call posSetting on panel open ─────────────────────────────────────────────

internal fun callPosSettingApi(prefs: AppPreferences, scope: CoroutineScope) {
    // The function returns immediately. The request and every preference write happen in a
    // coroutine on the caller's scope, and only the network call itself is moved to Dispatchers.IO
    // by withContext.
    scope.launch {
        try {
            val currentDateTime = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(Date())

            val jsonObject = JSONObject()
            jsonObject.put("user_type", "pos")
            jsonObject.put("user_device_id", prefs.deviceID)
            jsonObject.put("restaurant_id", prefs.restaurentid)
            jsonObject.put("user_id", prefs.userid)
            jsonObject.put("is_cache", "")
            jsonObject.put("dateTime", currentDateTime)
            jsonObject.put("access_token", prefs.token)
            // This reads the same prefs.branchid that the logout body sends, but under the key
            // branch_id instead of restaurant_branch_id.
            jsonObject.put("branch_id", prefs.branchid)
            jsonObject.put("timezone", prefs.timeZoneId)

            // This converts the org.json body into the Gson JsonObject that fetchPosSettingList
            // accepts.
            val jsonArray = JsonParser.parseString(jsonObject.toString()) as JsonObject
            val response = withContext(Dispatchers.IO) {
                fetchPosSettingList(jsonArray)
            }

            // Only code 200 applies settings and code 999 ends the session. A null response or any
            // other code changes nothing, and an exception is swallowed by the catch below.
            if (response?.code == 200) {
                response.currency?.let { prefs.currencychangedata = it }
                response.data?.let { data ->
                    data.print_receipt_Kitchen_POS?.let { prefs.print_receipt_Kitchen_POS = it }
                    // isAutoAccept wins when present. The elvis branch runs only when isAutoAccept
                    // is null, because a successful let returns Unit, which is non-null.
                    data.isAutoAccept?.let { prefs.autoAccept = it }
                        ?: data.AutoAccept?.let { prefs.autoAccept = it }
                    data.isNFC?.let { prefs.isNFC = it }
                    data.isRFID?.let { prefs.isRFID = it }
                    // The check reads prefs.isRFID after the possible update, so a reply without
                    // isRFID falls back to the stored value. Every 200 reply with data calls
                    // either startRfidServer or stopRfidServer.
                    if(prefs.isRFID =="Y"){
                        RfidServerManager.startRfidServer()
                    }
                    else
                    {
                        RfidServerManager.stopRfidServer()
                    }
                    // updateSettings receives the whole data object before update pushes the
                    // access data. The erpUser value comes from the stored preference, not from
                    // this reply.
                    PosSettingManager.updateSettings(data)
                    // Update PosSettingManager — triggers side nav recomposition
                    PosSettingManager.update(
                        access = data.userAccessData,
                        erpUser = prefs.erpUSer == "Y"
                    )
                }
            } else if (response?.code == 999) {
                // Code 999 applies no settings and hands control to SessionManager.triggerLogout,
                // which is a different call from the triggerPinLogout used by the Logout entry.
                SessionManager.triggerLogout()
            }
        } catch (_: Exception) { }
    }
}

/**
 * This row is not clickable and has no screen. It shows the user's remote image when one is
 * stored, otherwise a bundled placeholder, and ends with its own divider.
 */
@Composable
private fun ProfileNavItem(prefs: AppPreferences) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ── Profile circle ──
        Box(
            modifier = Modifier
                .size(30.dp)
                .clip(CircleShape)          // ← ensures everything is circular
                ,
            contentAlignment = Alignment.Center
        ) {

            val userimage = prefs.userimage
            if (!userimage.isNullOrEmpty()) {
                // size(20.dp) comes before fillMaxSize, so the later modifier cannot enlarge the
                // image. It stays 20.dp, centred inside the 30.dp clipped box. The loading
                // progress value and the failure throwable are passed to FloatFailure and
                // ThrowableFailure.
                KamelImage(
                    resource = asyncPainterResource(data = userimage),
                    contentDescription = "User",
                    modifier = Modifier
                        .size(20.dp)
                        .fillMaxSize()
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                    onLoading = { FloatFailure(it) },
                    onFailure = { ThrowableFailure(it) }
                )
            } else {
                Image(
                    painter = painterResource("drawable/plceholderimg.png"),
                    contentDescription = null,
                    modifier = Modifier
                        .size(20.dp)
                        .fillMaxSize()
                        .clip(CircleShape)
                )
            }
        }

        Spacer(Modifier.width(10.dp))
        Text(
            text = "My Profile",
            color = sideText,
            fontSize = 13.sp,
            fontFamily = robotoFamily,
            maxLines = 1
        )
    }
    Divider(thickness = 0.5.dp, color = Color(0xFF2A2A2A))
}

@Composable
private fun NavItem(
    item: SideNavItem,
    isSelected: Boolean,
    onClick: () -> Unit
) {

    // The wrapper is remembered on onClick. Since SideNavPanel already remembers onClick, the
    // wrapper stays the same instance while that lambda does.
    val function = remember(onClick) {
        {
            onClick()
        }
    }
    // background and clickable come before padding, so both the selection highlight and the touch
    // target cover the padded area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isSelected) Color(0xFF2C2C2C) else Color.Transparent)
            .clickable(onClick = function)
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ── Left bar indicator ──
        Box(
            modifier = Modifier
                .width(3.dp)
                .height(18.dp)
                .background(
                    if (isSelected) backgroundColor else Color.Transparent,
                    shape = RoundedCornerShape(2.dp)
                )
        )

        Spacer(Modifier.width(10.dp))

        Icon(
            painter = painterResource(item.icon),
            contentDescription = item.label,
            modifier = Modifier.size(16.dp),
            tint = if (isSelected) orangeColor else sideSubText
        )

        Spacer(Modifier.width(10.dp))

        Text(
            text = item.label,
            modifier = Modifier.padding(bottom = 2.dp),
            color = if (isSelected) Color.White else sideSubText,
            fontSize = 12.sp,
            fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal,
            fontFamily = robotoFamily,
            maxLines = 1
        )
    }
}
@Composable
private fun LogoutNavItem(
    item: SideNavItem,
    onLogout: () -> Unit
) {
    // The MutableState object is kept alongside the delegated var so that LogoutNavItemContent
    // receives the same state that controls this dialog.
    val showDialogState = remember { mutableStateOf(false) }
    var showDialog by showDialogState

    // The DialogWindow exists only while showDialog is true. Closing the window or confirming sets
    // it false, which removes the window on the next recomposition.
    if (showDialog) {
        val dialogState = rememberDialogState(width = 360.dp, height = 200.dp)
        DialogWindow(
            onCloseRequest = {
                showDialog = false
            },
            state = dialogState,
            title = "Logout",
            undecorated = false,
            resizable = false,
            alwaysOnTop = true
        ) {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(20.dp),
                shape = RoundedCornerShape(12.dp),
                color = Color.White
            ) {
                // Confirming hides the dialog first and then runs onLogout, so the window is
                // dismissed even though onLogout goes on to clear session state.
                LogoutNavItemContent(
                    onLogout = {
                        showDialog = false
                        onLogout() // Perform the actual logout after dialog click
                    },
                    showDialog = showDialogState
                )
            }
        }
    }

    // This divider is drawn above the logout row, which separates it from the last entry in the
    // list.
    Divider(thickness = 0.5.dp, color = Color(0xFF2A2A2A))

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                showDialog = true // Show dialog on click
            }
            .padding(horizontal = 12.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This empty 3.dp box matches the width of NavItem's indicator bar so the logout icon
        // lines up with the other rows. Nothing ever fills it, so logout is never shown as
        // selected.
        Box(
            modifier = Modifier
                .width(3.dp)
                .height(18.dp)
        )
        Spacer(Modifier.width(10.dp))
        Icon(
            painter = painterResource(item.icon),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color.White
        )
        Spacer(Modifier.width(10.dp))
        Text(
            text = item.label,
            modifier = Modifier.padding(bottom = 4.dp),
            color = whiteColor,
            fontSize = 12.sp,
            fontFamily = robotoFamily,
            maxLines = 1
        )
    }
}
