/*
 * Exercises SettingsViewModel inside runBlocking: loading hardware and choosing a kitchen printer,
 * saving a customer display, toggling auto-accept, and the effect of an expired token. Each test
 * logs in first. It then checks both the view model's flows and the values written to
 * AppPreferences. Later code reads the same preferences, so the tests that change one reset it in
 * finally or before asserting.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.domain.NetworkPrinterClient
import com.torvirio.app.domain.printKitchenOrder
import com.torvirio.app.ui.screens.sidenav.callPosSettingApi
import com.torvirio.app.utils.PosSettingManager
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import stubs.PrinterStandIn

/** The Settings jobs through SettingsViewModel, against the in-process stand-in. */
class SettingsViewModelTest {

    /** Job 2: the kitchen printer picked from pos_get_hardware_list gets the next kitchen ticket. */
    @Test
    fun chosenKitchenPrinterGetsTheKitchenTicket() = runBlocking {
        emailLogin("manager@trattoriaverde.in", "manager123")
        val vm = SettingsViewModel()
        vm.loadHardware()
        assertEquals(listOf("Kitchen Printer", "Counter Receipt Printer", "Label Printer", "Old Bar Printer"),
            vm.hardware.value.map { it.hardware_name })
        // The listener's real port is read from printer.port and passed as overridePort, because
        // the chosen printer is stored only as an address and a TCP target.
        val printer = PrinterStandIn(0).start()
        try {
            vm.choosePrinter(PrinterRole.Kitchen, vm.hardware.value.first(), "")
            assertEquals(listOf("127.0.0.1", "TCP:127.0.0.1"),
                listOf(AppPreferences.kitchenPrinterIPAddress, AppPreferences.kitchenTargetPrinter))
            assertEquals(NetworkPrinterClient.PrintResult.Success,
                printKitchenOrder(RetrofitClient.apiService, AppPreferences, "5001", overridePort = printer.port))
            // The ticket reaches the listener asynchronously, so its jobs list is polled every 50
            // ms for up to five seconds before exactly one job is expected.
            val deadline = System.currentTimeMillis() + 5_000
            while (printer.jobs.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
            assertTrue("KOT #5001" in printer.jobs.single().toString(Charsets.UTF_8))
        } finally {
            printer.stop()
            // Clearing the kitchen address keeps later code from sending tickets to this stopped
            // listener.
            AppPreferences.kitchenPrinterIPAddress = ""
        }
    }

    /** Job 3: a display saved through cds_save shows in the next cds_list and is this POS's display. */
    @Test
    fun savedDisplayShowsInTheNextList() = runBlocking {
        emailLogin("manager@trattoriaverde.in", "manager123")
        val vm = SettingsViewModel()
        vm.saveCds(null, "Bar Display", "127.0.0.6")
        assertTrue("Bar Display" in vm.cdsList.value.map { it.cds_name })
        assertEquals(listOf("Y", "127.0.0.6"), listOf(AppPreferences.CDSsetting, AppPreferences.CDSip))

        // CDSip is blanked first so that the next assertion can tell whether the refused save
        // wrote anything.
        AppPreferences.CDSip = ""
        vm.saveCds(null, "", "127.0.0.7")
        assertEquals("Display name and IP address are required", vm.message.value)
        assertEquals("", AppPreferences.CDSip, "a refused save stores nothing")
    }

    /** Jobs 4 and 5: auto-accept follows the reply and shows in the settings refreshed when Settings opens. */
    @Test
    fun autoAcceptFollowsTheReply() = runBlocking {
        emailLogin("manager@trattoriaverde.in", "manager123")
        val vm = SettingsViewModel()
        try {
            vm.setAutoAccept(true)
            assertEquals("Y", AppPreferences.autoAccept)
            // Resetting PosSettingManager before callPosSettingApi makes the checked settings come
            // from this fetch and not from a value cached earlier.
            PosSettingManager.reset()
            runBlocking { callPosSettingApi(AppPreferences, this) }
            assertEquals(listOf("Y", "Y"), PosSettingManager.settings.value?.let { listOf(it.isAutoAccept, it.print_receipt_Kitchen_POS) })
        } finally {
            // Auto-accept is switched back off even if an assertion fails, and the check after the
            // block confirms that the reply stored N.
            vm.setAutoAccept(false)
        }
        assertEquals("N", AppPreferences.autoAccept)
    }

    /** An expired token (code 999) ends the session and leaves the list empty. */
    @Test
    fun expiredTokenLogsOut() = runBlocking {
        emailLogin("manager@trattoriaverde.in", "manager123")
        // The bad token is set after login, so the session exists but the first server call is
        // refused.
        AppPreferences.token = "expired"
        val vm = SettingsViewModel()
        vm.loadHardware()
        assertTrue(vm.hardware.value.isEmpty())
        assertFalse(AppPreferences.isLogin)
    }
}
