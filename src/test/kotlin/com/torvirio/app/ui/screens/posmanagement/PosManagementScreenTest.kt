/*
 * Checks that the POS management home cards follow the user access flags in three states: after
 * PosSettingManager.reset, after callPosSettingApi loads a cashier's settings, and with two flags
 * forced to N on a copy.
 */
package com.torvirio.app.ui.screens.posmanagement

import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.navigation.Screen
import com.torvirio.app.ui.screens.sidenav.callPosSettingApi
import com.torvirio.app.utils.PosSettingManager
import com.torvirio.app.viewmodels.emailLogin
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PosManagementScreenTest {

    /** Job 1: the home cards follow the access flags that pos_setting_list brings. */
    @Test
    fun homeCardsFollowTheAccessFlags() {
        emailLogin("cashier@trattoriaverde.in", "cashier123")
        // Clearing the access flags shows the defaults: every card but Drawer Management, which
        // appears only once its flag arrives.
        PosSettingManager.reset()
        assertEquals(
            listOf(Screen.Employees, Screen.Customers(), Screen.Stock, Screen.ActiveOrders, Screen.GlobalRefund, Screen.Settings),
            homeCards(PosSettingManager.userAccess.value).map { it.screen },
            "Drawer Management waits for its flag"
        )
        runBlocking { callPosSettingApi(AppPreferences, this) }
        assertEquals(
            listOf("Employees", "Customers", "Stock", "Drawer Management", "Active Orders", "Global Refund", "Settings"),
            homeCards(PosSettingManager.userAccess.value).map { it.title }
        )
        assertEquals(listOf("Employees", "Customers", "Stock", "Global Refund", "Settings"),
            homeCards(PosSettingManager.userAccess.value!!.copy(sideMenuActiveOrders = "N", sideMenuDrawerManagement = "N")).map { it.title })
    }
}
