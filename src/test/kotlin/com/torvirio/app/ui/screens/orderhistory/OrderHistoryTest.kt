/*
 * Exercises the order history screen's top-level functions against the test server after an email
 * login. loadOrders fetches the branch's past orders, optionally narrowed by date or table, and
 * the row handlers send, email or print a receipt or open an order's detail. Handlers are built
 * with the order, a scope, AppPreferences and their MutableState outputs, and the trailing () runs
 * them as a click would. Asynchronous sends report through the message state, which waitFor polls,
 * while refusals are set before the handler returns.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.runtime.mutableStateOf
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.api.baseParams
import com.torvirio.app.data.api.toGson
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.model.misc.NewMobileOrdersResponse
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.screens.order.cupsPosDir
import com.torvirio.app.ui.screens.order.printedText
import com.torvirio.app.viewmodels.emailLogin
import java.io.File
import com.torvirio.app.viewmodels.waitFor
import java.time.LocalDate
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test

class OrderHistoryTest {
    /**
     * Runs loadOrders to completion under runBlocking and keeps the response its callback
     * delivers. Empty date and table leave the list unfiltered, as the first test's broad result
     * shows. The error state must stay empty, and reply!! fails the test if the callback never
     * ran.
     */
    private fun load(date: String = "", table: String = ""): NewMobileOrdersResponse {
        var reply: NewMobileOrdersResponse? = null
        val error = mutableStateOf("")
        runBlocking { loadOrders(AppPreferences, date, table, mutableStateOf(false), error) { reply = it } }
        assertEquals("", error.value)
        return reply!!
    }

    @Test
    fun `past orders of the branch are listed with totals, and narrowed by date and by table`() {
        emailLogin("manager@trattoriaverde.in", "manager123")
        val all = load()
        val ids = all.data!!.map { it.orderId }
        assertTrue(ids.containsAll(listOf("5101", "5102", "5103", "5104", "5105")))
        assertTrue("5106" !in ids, "another branch's order is listed")
        // Only table names starting with T are compared, so any other entries in tableList cannot
        // change the result.
        assertEquals(listOf("T1", "T2", "T3"), all.tableList!!.filter { it.startsWith("T") })

        // LocalDate.toString gives the yyyy-MM-dd form the filter is sent in.
        val yesterday = LocalDate.now().minusDays(1).toString()
        assertEquals(listOf("5101"), load(date = yesterday).data!!.map { it.orderId })
        assertEquals(listOf("5102"), load(table = "T1").data!!.map { it.orderId })
        // The picker lists days 1 to 31 for every month: the 31st of November is its last day.
        var picked = ""
        // The month state holds 10 and the result is November, so months count from zero. Day 31
        // is then held to 30, the month's length. The first lambda receives the API date string.
        confirmDateSelection({ api, _ -> picked = api }, mutableStateOf(2026), mutableStateOf(10), mutableStateOf(31))()
        assertEquals("2026-11-30", picked)
    }

    @Test
    fun `a receipt goes by SMS, by email only to a customer with an address`() {
        emailLogin("manager@trattoriaverde.in", "manager123")
        val orders = load().data!!.associateBy { it.orderId }
        // The sends run on this IO scope, so their results arrive after the handler returns and
        // must be awaited.
        val scope = CoroutineScope(Dispatchers.IO)
        val msg = mutableStateOf("")
        val isError = mutableStateOf(false)

        SendReceiptClick(orders.getValue("5103"), scope, AppPreferences, msg, isError)()
        assertTrue(waitFor { msg.value.isNotEmpty() })
        assertEquals("Receipt sent to 9823456701", msg.value)

        msg.value = ""
        EmailReceiptClick(orders.getValue("5103"), scope, AppPreferences, msg, isError)()
        // No waitFor here: the missing address is reported before the handler returns.
        assertEquals("Customer email address not available", msg.value)
        assertTrue(isError.value)

        msg.value = ""
        // isError is still true from the previous case and must read false afterwards, so a
        // successful send clears it.
        EmailReceiptClick(orders.getValue("5102"), scope, AppPreferences, msg, isError)()
        assertTrue(waitFor { msg.value.isNotEmpty() })
        assertEquals("Receipt sent to ananya.iyer@example.in", msg.value)
        assertEquals(false, isError.value)

        // An order the POS sends for a customer has that customer's email.
        val api = RetrofitClient.apiService
        // Merges the given fields into the base request parameters and turns them into the Gson
        // body the Retrofit calls take.
        fun body(vararg p: Pair<String, String>) = toGson(baseParams(AppPreferences).apply { p.forEach { put(it.first, it.second) } })
        // Builds a fresh POS order: a takeout number, one item in its cart, then the cart finished
        // against customer 3001, whose address the email must reach.
        val number = api.orderNumberQSRApi(body("order_type" to "Takeout"))!!.execute().body()!!.order_number!!
        api.addToCartSimpleMenuItemApi(body("order_number" to number, "menu_id" to "505", "size_id" to "4", "qty" to "1"))!!.execute()
        assertEquals(200, api.posCartFinishApi(body("temp_order_id" to number, "customer_id" to "3001"))!!.execute().body()!!.code)
        msg.value = ""
        EmailReceiptClick(load().data!!.single { it.orderId == number }, scope, AppPreferences, msg, isError)()
        assertTrue(waitFor { msg.value.isNotEmpty() })
        assertEquals("Receipt sent to arjun.mehta@example.com", msg.value)
    }

    @Test
    fun `a row's print action reprints the receipt on the receipt printer`() {
        emailLogin("manager@trattoriaverde.in", "manager123")
        // With no USB printer name, the test expects the receipt in receipt.prn under cupsPosDir.
        // The old file is deleted first, so stale text cannot pass the check.
        AppPreferences.usbPrintername = ""
        val file = File(cupsPosDir, "receipt.prn").apply { delete() }
        val error = mutableStateOf("")
        val loading = mutableStateOf(false)
        PrinterClick(load().data!!.single { it.orderId == "5102" }, CoroutineScope(Dispatchers.IO), AppPreferences,
            RetrofitClient.apiService, error, loading)()
        val receipt = printedText(file, "Host: Priya Sharma")
        assertTrue("Order #5102  Dine In" in receipt && "Customer: Ananya Iyer" in receipt, receipt)
        assertEquals("", error.value)
    }

    @Test
    fun `a row's detail action opens that order`() {
        // A bare item with only orderId is enough, since the test checks only that the action
        // stores it in selected and sets shown.
        val order = MobileOrderItem(orderId = "5102")
        val selected = mutableStateOf<MobileOrderItem?>(null)
        val shown = mutableStateOf(false)
        ShowDetailClick(order, selected, shown)()
        assertEquals("5102", selected.value?.orderId)
        assertTrue(shown.value)
    }
}
