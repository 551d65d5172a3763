/*
 * Hosts the whole UI as one screen stack held in Compose state, where the last entry is the screen
 * shown. startScreen() picks the first entry from the saved login and PIN flags. App() creates the
 * stack and three callbacks that change it: push, pop and restart. ScreenContent passes those
 * callbacks to each screen, so every move between screens goes through this one stack. A
 * session-expiry stream restarts the stack from startScreen(). The side panel appears beside every
 * screen except Login and Pin.
 */
package com.torvirio.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.data.db.TruffleDatabase
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.navigation.Screen
import com.torvirio.app.ui.screens.Addcustomer.AddCustomerScreen
import com.torvirio.app.ui.screens.customer.CustomerScreen
import com.torvirio.app.ui.screens.customerdetails.CustomerDetailsScreen
import com.torvirio.app.ui.screens.employee.EmployeeScreen
import com.torvirio.app.ui.screens.employeedetails.EmployeeDetailsContent
import com.torvirio.app.ui.screens.drawer.DrawerManagementScreen
import com.torvirio.app.ui.screens.driver.DriverScreen
import com.torvirio.app.ui.screens.login.LoginScreen
import com.torvirio.app.ui.screens.order.ActiveOrdersScreen
import com.torvirio.app.ui.screens.phoneonline.PhoneOnlineScreen
import com.torvirio.app.ui.screens.orderhistory.OrderHistoryScreen
import com.torvirio.app.ui.screens.report.ReportScreen
import com.torvirio.app.ui.screens.menumanagement.MenuManagementScreen
import com.torvirio.app.ui.screens.menu.MenuScreen
import com.torvirio.app.ui.screens.ordertype.OrderTypeScreen
import com.torvirio.app.ui.screens.payment.PaymentScreen
import com.torvirio.app.ui.screens.notification.NotificationScreen
import com.torvirio.app.ui.screens.pauseonline.PauseOnlineScreen
import com.torvirio.app.ui.screens.pin.PinScreen
import com.torvirio.app.ui.screens.posmanagement.PosManagementScreen
import com.torvirio.app.ui.screens.refund.GlobalRefundScreen
import com.torvirio.app.ui.screens.settings.SettingsScreen
import com.torvirio.app.ui.screens.sidenav.SideNavPanel
import com.torvirio.app.ui.screens.tableselection.TableSelectionScreen
import com.torvirio.app.ui.screens.stock.StockScreen
import com.torvirio.app.ui.screens.table.TableReservationScreen
import com.torvirio.app.ui.screens.waitlist.WaitListScreen
import com.torvirio.app.ui.screens.webview.WebViewScreen
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.utils.PosSettingManager
import com.torvirio.app.utils.SessionManager

/** The first screen from the saved session: Login, then Pin, then home. */
internal fun startScreen(): Screen = when {
    // The login flag is checked first, so a device that is not logged in goes to Login whatever
    // the PIN flag says.
    !AppPreferences.isLogin -> Screen.Login
    !AppPreferences.isPinLogin -> Screen.Pin
    else -> Screen.PosManagement
}

@Composable
fun App() {
    // This block runs once, when App first enters composition. Preferences and the database are
    // set up before startScreen() reads the session flags, so the first screen is chosen from
    // initialized preferences.
    val backStack = remember {
        AppPreferences.initialize()
        TruffleDatabase.initialize()
        mutableStateListOf(startScreen())
    }
    // The stack is never empty when this runs, so last() does not throw: navigateBack keeps the
    // root entry, and restart adds a screen right after clearing.
    val current = backStack.last()
    val navigate: (Screen) -> Unit = { backStack.add(it) }
    // At the root the call does nothing. A stack of [PosManagement] stays as it is, so Back cannot
    // leave the app with no screen.
    val navigateBack: () -> Unit = { if (backStack.size > 1) backStack.removeAt(backStack.lastIndex) }
    // Restart drops the whole history. After the PIN is entered, the stack is just
    // [PosManagement], so Back cannot reach Login or Pin again.
    val restart: (Screen) -> Unit = { backStack.clear(); backStack.add(it) }

    // A server 999 clears the login and ends at Login; the side menu's lock keeps it and ends at Pin.
    LaunchedEffect(Unit) {
        // Keyed on Unit, this collector starts once and runs while App is composed, and every
        // emission restarts the stack.
        SessionManager.sessionExpired.collect {
            // The POS settings are reset only when the login flag is already cleared.
            // startScreen() then picks Login or Pin from the flags as they stand now.
            if (!AppPreferences.isLogin) PosSettingManager.reset()
            restart(startScreen())
        }
    }

    MaterialTheme {
        Row(Modifier.fillMaxSize()) {
            // The panel takes a fixed 220dp, and the weighted box takes the rest of the row. On
            // Login and Pin, the box fills the full width.
            if (current != Screen.Login && current != Screen.Pin) {
                SideNavPanel(current, navigate, Modifier.width(220.dp).fillMaxHeight())
            }
            Box(Modifier.weight(1f).fillMaxSize()) {
                // key(current) gives each shown screen its own composition group. When current
                // changes, state remembered inside the old screen is dropped, so a screen reached
                // by Back starts fresh and its state is not restored.
                key(current) { ScreenContent(current, navigate, navigateBack, restart) }
            }
        }
    }
}

@Composable
private fun ScreenContent(
    screen: Screen,
    navigate: (Screen) -> Unit,
    navigateBack: () -> Unit,
    restart: (Screen) -> Unit
) {
    when (screen) {
        // Login and Pin move on with restart, not navigate, so neither stays in the stack under
        // the screen that follows.
        Screen.Login -> LoginScreen(onNavigateToPin = { restart(Screen.Pin) })
        Screen.Pin -> PinScreen(
            onNavigateToHome = { restart(Screen.PosManagement) },
            onNavigateToLogin = { restart(Screen.Login) }
        )
        Screen.PosManagement -> PosManagementScreen(onNavigate = navigate)
        // Takeaway gives Menu "Takeout" when takeaway is "Y" and "Delivery" for any other value.
        // Dine-in goes to table selection when dineInPos is "Y", and otherwise straight to Menu
        // "QSR". Both paths pass the same OrderType data on.
        Screen.OrderType -> OrderTypeScreen(
            onTakeAway = { navigate(Screen.Menu(if (it.takeaway == "Y") "Takeout" else "Delivery", orderTypeData = it)) },
            onDineIn = { navigate(if (it.dineInPos == "Y") Screen.TableSelection(it) else Screen.Menu("QSR", orderTypeData = it)) }
        )
        Screen.ActiveOrders -> ActiveOrdersScreen(navigateBack)
        Screen.MenuManagement -> MenuManagementScreen(onNavigateBack = navigateBack)
        Screen.DrawerManagement -> DrawerManagementScreen(onNavigateBack = navigateBack)
        // The order type comes from the preferences entry for the current store id, or from an
        // empty store id when none is saved. An empty OrderType() is used when no entry exists.
        Screen.PhoneOnline -> PhoneOnlineScreen(onNavigateBack = navigateBack) { type, id, name, phone ->
            navigate(Screen.Menu(type, customerId = id, customerName = name, customerPhone = phone,
                orderTypeData = AppPreferences.getOrderType(AppPreferences.getStoreId().orEmpty()) ?: com.torvirio.app.data.model.table.OrderType()))
        }
        Screen.Driver -> DriverScreen(onNavigateBack = navigateBack)
        Screen.Throttling -> PauseOnlineScreen(onNavigateBack = navigateBack)
        Screen.TableReservation -> TableReservationScreen(onNavigateBack = navigateBack)
        Screen.WaitList -> WaitListScreen(onNavigateBack = navigateBack)
        Screen.OrderHistory -> OrderHistoryScreen(navigateBack)
        Screen.Notification -> NotificationScreen(onNavigateBack = navigateBack)
        Screen.Report -> ReportScreen(navigateBack)
        is Screen.WebView -> WebViewScreen(screen.url, onNavigateBack = navigateBack)
        is Screen.TableSelection -> TableSelectionScreen(
            screen.orderTypeData,
            onTableSelected = { id, name -> navigate(Screen.Menu("Dine In", id, name, orderTypeData = screen.orderTypeData)) },
            onNavigateBack = navigateBack
        )
        is Screen.Menu -> MenuScreen(
            screen.orderType, screen.tableId, screen.tableName, screen.customerId, screen.customerName, screen.customerPhone,
            screen.orderTypeData, onNavigateBack = navigateBack,
            onNavigateToPayment = { id, name, phone, type, date, time, note, address, data ->
                navigate(Screen.Payment(id, name, phone, type, date, time, note, address, data))
            },
            onOrderComplete = { restart(Screen.OrderType) }
        )
        is Screen.Payment -> PaymentScreen(
            screen.customerId, screen.customerName, screen.customerPhone, screen.orderType, screen.pickupDate, screen.pickupTime,
            screen.globalNote, screen.addressId, screen.orderTypeData, onNavigateBack = navigateBack,
            onOrderComplete = { restart(Screen.OrderType) }
        )
        // The chosen employee travels inside the EmployeeDetails screen value, so the details
        // screen needs no lookup.
        Screen.Employees -> EmployeeScreen(navigateBack, onNavigateToDetails = { navigate(Screen.EmployeeDetails(it)) })
        is Screen.AddCustomers -> AddCustomerScreen(screen, navigateBack)
        is Screen.Customers -> CustomerScreen(
            navigateBack, screen.showAddNew,
            onNavigateToDetails = { c, _ -> navigate(Screen.CustomerDetails(c.id ?: "", c.fullname ?: "")) },
            onNavigateToAdd = { navigate(Screen.AddCustomers(showAddNew = true, fragmentName = "Customers")) }
        )
        Screen.Stock -> StockScreen(onNavigateBack = navigateBack)
        Screen.Settings -> SettingsScreen(onNavigateBack = navigateBack)
        Screen.GlobalRefund -> GlobalRefundScreen(navigateBack)
        is Screen.CustomerDetails -> CustomerDetailsScreen(screen.id, screen.name, navigateBack, onEdit = navigate)
        // After attendance the PIN screen follows, as the side menu's lock does it.
        is Screen.EmployeeDetails -> EmployeeDetailsContent(screen.emp, navigateBack) {
            // The POS settings are reset before the PIN logout is triggered.
            PosSettingManager.reset()
            SessionManager.triggerPinLogout()
        }()
    }
}

/** A screen whose host is not joined yet shows its title. */
@Composable
private fun PendingScreen(title: String) {
    // The title is centred in all the space the box is given.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(title, color = textPrimary, fontSize = 24.sp, fontFamily = robotoFamily)
    }
}
