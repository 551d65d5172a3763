package com.torvirio.app.ui.screens.sidenav

import com.google.gson.JsonObject
import com.torvirio.app.TestServer
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.navigation.Screen
import com.torvirio.app.utils.PosSettingManager
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The side menu's jobs through the functions SideNavPanel calls, against the in-process stand-in. */
class SideNavPanelTest {

    /** Logs in at the stand-in (pos-login) and keeps the token and ERP flag as Login does. */
    private fun login(email: String, password: String) {
        TestServer.start()
        val body = JsonObject().apply {
            addProperty("email_id", email); addProperty("password", password); addProperty("user_type", "pos")
        }
        val reply = runBlocking { RetrofitClient.apiService.loginApi(body) }!!
        assertEquals(200, reply.code)
        AppPreferences.token = reply.data?.token
        AppPreferences.erpUSer = reply.terpUser
    }

    private fun labels(prefs: AppPreferences = AppPreferences) =
        buildNavItems(PosSettingManager.userAccess.value, PosSettingManager.erpUserEnabled.value, prefs).map { it.label }

    /** Job 7: pos_setting_list fills the prefs and the access flags, which show or hide the items. */
    @Test
    fun posSettingsGateTheSideMenu() {
        val prefs = AppPreferences
        login("cashier@trattoriaverde.in", "cashier123")
        prefs.currencychangedata = ""; prefs.print_receipt_Kitchen_POS = ""; prefs.autoAccept = ""
        prefs.isNFC = ""; prefs.isRFID = ""
        prefs.backOfficeUrl = "http://127.0.0.1/backoffice/"; prefs.erpUrl = ""
        PosSettingManager.reset()
        assertTrue("Report" in labels(), "every item shows before the settings arrive")

        runBlocking { callPosSettingApi(prefs, this) }

        assertEquals("N", PosSettingManager.userAccess.value?.sideMenuReportManagement)
        assertEquals(listOf("INR", "Y", "N", "N", "Y"),
            listOf(prefs.currencychangedata, prefs.print_receipt_Kitchen_POS, prefs.autoAccept, prefs.isNFC, prefs.isRFID))
        // The cashier's role has Report, Throttling, Menu Management and Manage Admin at "N".
        assertEquals(
            listOf("My Profile", "POS Management", "POS", "Active Orders", "Driver", "Table Reservation",
                "Wait List", "Order History", "Notification", "Logout"),
            labels()
        )

        // The manager's role has every flag at "Y": Manage Admin then depends on the back-office URL.
        login("manager@trattoriaverde.in", "manager123")
        runBlocking { callPosSettingApi(prefs, this) }
        assertTrue(PosSettingManager.erpUserEnabled.value)
        prefs.backOfficeUrl = ""
        assertFalse("Manage Admin" in labels())
        prefs.backOfficeUrl = "http://127.0.0.1/backoffice/"
        prefs.erpUrl = "http://127.0.0.1/erp/"
        val items = buildNavItems(PosSettingManager.userAccess.value, true, prefs)
        assertEquals(Screen.WebView("http://127.0.0.1/backoffice/", false), items.single { it.label == "Manage Admin" }.screen)
        assertEquals(Screen.WebView("http://127.0.0.1/erp/", true), items.single { it.label == "Truffle ERP" }.screen)
        assertTrue("Report" in labels())
    }

    /**
     * Job 6: the lock's server request. The Logout item's state changes (isPinLogin false,
     * PosSettingManager.reset, triggerPinLogout) sit inside SideNavPanel's composable lambda, so this
     * checks sendLogoutRequest: it ends the token at the stand-in and leaves the local login alone.
     */
    @Test
    fun lockEndsTheServerSessionAndKeepsTheLogin() {
        login("staff@trattoriaverde.in", "staff123")
        AppPreferences.isLogin = true

        assertEquals(200, runBlocking { sendLogoutRequest() }?.code)
        assertEquals(999, runBlocking { sendLogoutRequest() }?.code, "the token is refused after the logout")
        assertTrue(AppPreferences.isLogin)
    }
}
