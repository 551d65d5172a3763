package com.torvirio.app.viewmodels

import com.google.gson.JsonObject
import com.torvirio.app.TestServer
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.printapiresponse.OrderDetailsStrItemItem
import com.torvirio.app.data.model.printapiresponse.PrintApiResponse
import com.torvirio.app.data.model.printapiresponse.PrintData
import com.torvirio.app.data.model.printapiresponse.PrintDataStr
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.domain.NetworkPrinterClient
import com.torvirio.app.ui.screens.sidenav.callPosSettingApi
import com.torvirio.app.utils.PosSettingManager
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The Settings jobs through SettingsViewModel, against the in-process stand-in. */
class SettingsViewModelTest {

    private fun login() {
        TestServer.start()
        val body = JsonObject().apply {
            addProperty("email_id", "manager@trattoriaverde.in"); addProperty("password", "manager123")
            addProperty("user_type", "pos")
        }
        val data = runBlocking { RetrofitClient.apiService.loginApi(body) }!!.data!!
        AppPreferences.token = data.token
        AppPreferences.branchid = data.branch_id
        AppPreferences.isLogin = true
    }

    /** Job 2: the kitchen printer picked from pos_get_hardware_list gets the next kitchen print. */
    @Test
    fun chosenKitchenPrinterGetsTheKitchenPrint() = runBlocking {
        login()
        val vm = SettingsViewModel()
        vm.loadHardware()
        assertEquals(listOf("Kitchen Printer", "Counter Receipt Printer", "Label Printer", "Old Bar Printer"),
            vm.hardware.value.map { it.hardware_name })
        vm.choosePrinter(PrinterRole.Kitchen, vm.hardware.value.first(), "")
        assertEquals(listOf("127.0.0.1", "TCP:127.0.0.1"),
            listOf(AppPreferences.kitchenPrinterIPAddress, AppPreferences.kitchenTargetPrinter))

        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { printer ->
            var received = ""
            val reader = thread { printer.accept().use { received = it.getInputStream().readBytes().decodeToString() } }
            val ticket = PrintApiResponse(data = PrintData(dataStr = PrintDataStr(
                orderDetailsStr = listOf(listOf(OrderDetailsStrItemItem(quantity = "2", menuName = "Margherita Pizza"))))))
            assertEquals(NetworkPrinterClient.PrintResult.Success,
                NetworkPrinterClient.printKitchenReceipt(ticket, overridePort = printer.localPort))
            reader.join(5_000)
            assertTrue("2 Margherita Pizza" in received)
        }
    }

    /** Job 3: a display saved through cds_save shows in the next cds_list and is this POS's display. */
    @Test
    fun savedDisplayShowsInTheNextList() = runBlocking {
        login()
        val vm = SettingsViewModel()
        vm.saveCds(null, "Bar Display", "127.0.0.6")
        assertTrue("Bar Display" in vm.cdsList.value.map { it.cds_name })
        assertEquals(listOf("Y", "127.0.0.6"), listOf(AppPreferences.CDSsetting, AppPreferences.CDSip))

        AppPreferences.CDSip = ""
        vm.saveCds(null, "", "127.0.0.7")
        assertEquals("Display name and IP address are required", vm.message.value)
        assertEquals("", AppPreferences.CDSip, "a refused save stores nothing")
    }

    /** Jobs 4 and 5: auto-accept follows the reply and shows in the settings refreshed when Settings opens. */
    @Test
    fun autoAcceptFollowsTheReply() = runBlocking {
        login()
        val vm = SettingsViewModel()
        try {
            vm.setAutoAccept(true)
            assertEquals("Y", AppPreferences.autoAccept)
            PosSettingManager.reset()
            runBlocking { callPosSettingApi(AppPreferences, this) }
            assertEquals(listOf("Y", "Y"), PosSettingManager.settings.value?.let { listOf(it.isAutoAccept, it.print_receipt_Kitchen_POS) })
        } finally {
            vm.setAutoAccept(false)
        }
        assertEquals("N", AppPreferences.autoAccept)
    }

    /** An expired token (code 999) ends the session and leaves the list empty. */
    @Test
    fun expiredTokenLogsOut() = runBlocking {
        login()
        AppPreferences.token = "expired"
        val vm = SettingsViewModel()
        vm.loadHardware()
        assertTrue(vm.hardware.value.isEmpty())
        assertFalse(AppPreferences.isLogin)
    }
}
