/*
 * Runs the phone and online order jobs through the functions the screen calls, against orders the
 * test server holds. One set of MutableState values is passed to loadOrders and the handlers,
 * which fill it, and waitFor polls them, since most calls launch on an IO scope. Server-side
 * changes carry from one test to the next, so the tests run in method-name order: job 1 pages the
 * full list first, job 2 declines 5201, job 3 cancels an item of 5202 and completes 5203, and job
 * 7 joins 5205 into 5204, which job 9 then builds on. Direct API calls use execute or runBlocking.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.torvirio.app.data.api.toGson
import androidx.compose.runtime.mutableStateOf
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.api.baseParams
import com.torvirio.app.data.db.TruffleDatabase
import com.torvirio.app.data.model.misc.DriverDataList
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.data.sync.LocalDbSyncManager
import com.torvirio.app.data.sync.managerSession
import com.torvirio.app.TestServer
import com.torvirio.app.ui.components.requestShowInKds
import com.torvirio.app.viewmodels.MenuViewModel
import com.torvirio.app.viewmodels.emailLogin
import com.torvirio.app.viewmodels.waitFor
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestMethodOrder

/** The phone and online orders' jobs, through the functions the screen calls, against the stand-in (orders 52xx). */
@TestMethodOrder(MethodOrderer.MethodName::class) // job 1 pages the open orders before the others close some
class PhoneOnlineJobsTest {
    /**
     * A getter, so every use reads RetrofitClient.apiService afresh.
     */
    private val api get() = RetrofitClient.apiService
    private val scope = CoroutineScope(Dispatchers.IO)
    private val orders = mutableStateOf<List<MobileOrderItem>>(emptyList())
    private val isLoading = mutableStateOf(false)
    private val isLastPage = mutableStateOf(false)
    private val page = mutableStateOf(1)
    private val error = mutableStateOf("")
    private val tab = mutableStateOf("Active")
    private val search = mutableStateOf("")
    private val grandTotal = mutableStateOf("0")
    private val count = mutableStateOf("0")
    private val snack = mutableStateOf("")
    private val snackIsError = mutableStateOf(false)

    @BeforeEach
    fun login() { emailLogin("manager@trattoriaverde.in", "manager123") }

    /**
     * Merges the given fields into the base request parameters and turns them into the Gson body
     * the Retrofit calls take.
     */
    private fun body(vararg pairs: Pair<String, String>) = toGson(baseParams(AppPreferences).apply { pairs.forEach { put(it.first, it.second) } })
    private fun ids() = orders.value.map { it.orderId }

    /**
     * isLoading is set true before the call, so waitFor cannot see a false left over from an
     * earlier load. The error text becomes the failure message.
     */
    private fun load(pageNo: Int = 1, append: Boolean = false) {
        isLoading.value = true
        // pageNo picks the page. With append true it is added to the current list rather than
        // replacing it.
        loadOrders(scope, isLoading, error, AppPreferences, tab, search, api, orders, grandTotal, count, isLastPage, page, pageNo, append)
        assertTrue(waitFor { !isLoading.value }, error.value)
    }

    @Test
    fun `job 1 - tabs, search and paging list the orders with their totals`() {
        load()
        assertEquals(10, orders.value.size)
        assertFalse(isLastPage.value)
        load(2, append = true)
        // After page 2 is appended, the list holds every order the server counts, and isLastPage
        // is set.
        assertTrue(isLastPage.value && orders.value.size == count.value.toInt() && page.value == 2, "${ids()} of ${count.value}")
        search.value = "Nisha"
        load()
        assertEquals(listOf("5206"), ids())
        // The search matches one order, so the grand total is that order's total.
        assertEquals("397.95", grandTotal.value)
        search.value = ""; tab.value = "Cancelled"
        load()
        assertTrue("5105" in ids() && "5202" !in ids())
        tab.value = "Future"
        load()
        // The Future tab lists only 5211.
        assertEquals(listOf("5211"), ids())
    }

    @Test
    fun `job 2 - a phone order is accepted, a Swiggy order is declined only with a reason`() {
        // acceptDeclineResponse returns the Retrofit Response, hence body().
        val accepted = runBlocking { acceptDeclineResponse(api, body("order_id" to "5207", "action" to "accept")) }!!.body()!!
        assertEquals("Order #5207 accepted", accepted.message)
        // A decline without a reason still arrives as a successful HTTP reply, since Retrofit's
        // body() is null otherwise, and it carries code 400 in its body.
        val noReason = api.posOrderAcceptDeclineswiggyzomatoApi(body("order_id" to "5201", "status" to "decline", "reason" to ""))!!.execute().body()!!
        assertEquals(400, noReason.code)
        val declined = api.posOrderAcceptDeclineswiggyzomatoApi(body("order_id" to "5201", "status" to "decline", "reason" to "Kitchen closing"))!!
            .execute().body()!!
        assertEquals("Swiggy" to 200, declined.channelName to declined.code)
        load()
        // Once declined, 5201 leaves the Active list, and the accepted 5207 now reads Preparing.
        assertTrue("5201" !in ids() && orders.value.single { it.orderId == "5207" }.orderStatus == "Preparing")
    }

    @Test
    fun `job 3 and 4 - details show kitchen status, an item is served and one cancelled, a paid order completes`() {
        // Both items of 5202 start as cooking. Checking item 52021 below turns it to bump.
        assertEquals(listOf("cooking", "cooking"), runBlocking { loadKdsStatus(AppPreferences, api, "5202") }.map { it.item_status })
        assertEquals(200, runBlocking { checkBoxAssignTableResponse(api, body("order_id" to "5202", "item_OD_id" to "52021")) }!!.code)
        assertEquals("bump", runBlocking { loadKdsStatus(AppPreferences, api, "5202") }.single { it.cart_item_id == "52021" }.item_status)
        val cancel = runBlocking { cancelOrderResponse(api, body("order_id" to "5202", "item_OD_id" to "52020", "reason" to "Wrong order")) }!!
        assertEquals(200, cancel.code)
        // Order 5202 still owes money after the cancel, so completing it answers 201 instead of
        // completing it.
        assertEquals(201, fetchOrderStatus(api, body("order_id" to "5202", "status" to "Completed"))!!.code, "an unpaid order completed")

        val detail = mutableStateOf(true)
        // The order number is set so the test can check that completion clears it. The search for
        // the order's customer means the reload it triggers should list nothing once 5203 is
        // completed.
        AppPreferences.orderNumber = "5203"
        orders.value = listOf(MobileOrderItem(orderId = "5203"))
        search.value = "Dev Malhotra"
        val done = fetchOrderStatus(api, body("order_id" to "5203", "status" to "Completed"))
        runBlocking { handleCompleteResponse(done, AppPreferences, detail, scope, isLoading, error, tab, search, api, orders, grandTotal, count, isLastPage, page) }
        assertTrue(waitFor { !detail.value && !isLoading.value && orders.value.isEmpty() }, "the completed order is still listed")
        assertEquals("", AppPreferences.orderNumber)
        search.value = "Farah"
        load()
        assertEquals("126.00", orders.value.single().finalAmount)
    }

    @Test
    fun `job 5 - a table is assigned, shifted and removed`() {
        val picker = mutableStateOf(false)
        val tables = mutableStateOf<List<String>>(emptyList())
        // Copies the message and error flag into the shared snack state, where waitFor can watch
        // them.
        val showSnack: (String, Boolean) -> Unit = { m, e -> snack.value = m; snackIsError.value = e }
        val order = MobileOrderItem(orderId = "5206")
        // Fetches the free tables and, on success, opens the picker with them in tables.
        CardTableAssignThenFetchAction({}, order, scope, showSnack, AppPreferences, api, picker, tables)()
        assertTrue(waitFor { picker.value }, snack.value)
        assertTrue(tables.value.containsAll(listOf("T1", "T2", "T3")))
        var reloaded = false
        // The handler is invoked with the chosen table. Its reload callback sets reloaded once the
        // assignment succeeds.
        TableSelected(order, picker, { reloaded = true }, scope, showSnack, AppPreferences, api)("T2")
        assertTrue(waitFor { reloaded }, snack.value)
        assertEquals("Table T2 assigned to order #5206", snack.value)
        // The direct assignment moves 5206 from T2 to T3.
        printPhoneAndOnlineAssigTableApi(scope, showSnack, AppPreferences, api, "5206", "T3") { }
        assertTrue(waitFor { snack.value == "Table T3 assigned to order #5206" }, snack.value)
        // Removing twice: the second call finds no table on the order and gets 400.
        assertEquals(200, runBlocking { removeTableNumberResp(body("order_id" to "5206")) }!!.code)
        assertEquals(400, runBlocking { removeTableNumberResp(body("order_id" to "5206")) }!!.code)
    }

    @Test
    fun `job 6 - a free driver is assigned to a delivery order`() {
        // Only free drivers are offered: 301, busy with order 5001, is left out, and the last
        // check shows 302 gone once the assignment is made.
        val drivers = fetchDriverList(api, body())!!.data!!
        assertTrue(drivers.none { it.driverId == 301 }, "the driver of order 5001 is offered")
        val dialog = mutableStateOf(true)
        // The selected driver and order id are passed as state. Success closes the dialog and sets
        // the snack.
        AssignDriverOrder(mutableStateOf<DriverDataList?>(drivers.first { it.name == "Kavya Nair" }), mutableStateOf("5206"), scope, isLoading,
            AppPreferences, api, dialog, snack, snackIsError)()
        assertTrue(waitFor { !dialog.value }, snack.value)
        assertEquals("Kavya Nair assigned to order #5206", snack.value)
        assertTrue(fetchDriverList(api, body())!!.data!!.none { it.driverId == 302 })
    }

    @Test
    fun `job 7 and 8 - selected orders are joined, an order shows in the kitchen display`() {
        // Both pages are loaded, so all three orders to join are in the list.
        load(); load(2, append = true)
        // 5202 owes an unpaid amount of its own since job 3 cancelled one of its items.
        val selected = mutableStateOf(orders.value.filter { it.orderId in setOf("5202", "5204", "5205") }.sortedBy { it.orderId })
        val target = mutableStateOf<String?>("5204")
        val confirm = mutableStateOf(true)
        // 5204 is the target that keeps the items. The other selected orders merge into it and
        // leave the list, and selected is emptied.
        PhoneOnlineJoinOrdersConfirm(confirm, mutableStateOf("All"), mutableStateOf(null), scope, isLoading, error, AppPreferences, tab, search,
            selected, target, api, snack, snackIsError, orders, grandTotal, count, isLastPage, page)()
        assertTrue(waitFor { snack.value.startsWith("Orders #5202, #5205 joined") && "5205" !in ids() }, snack.value)
        assertEquals(emptyList(), selected.value)
        val joined = orders.value.single { it.orderId == "5204" }
        // The joined order has three items, and its pending amount equals its final amount.
        assertEquals(3 to joined.finalAmount, joined.item!!.size to joined.pendingAmount)
        assertEquals("Order #5204 sent to the kitchen display", runBlocking { requestShowInKds(api, body("order_id" to "5204")) }!!.message)
    }

    @Test
    fun `job 9 - an unpaid order sent from the POS is paid from its bill after an item is cancelled, and joined keeps its payment`() {
        // Creates a POS takeout with two of item 505 and one of 506, both at size 4, finished for
        // a walk-in customer and left unpaid.
        val number = api.orderNumberQSRApi(body("order_type" to "Takeout"))!!.execute().body()!!.order_number!!
        api.addToCartSimpleMenuItemApi(body("order_number" to number, "menu_id" to "505", "size_id" to "4", "qty" to "2"))!!.execute()
        api.addToCartSimpleMenuItemApi(body("order_number" to number, "menu_id" to "506", "size_id" to "4", "qty" to "1"))!!.execute()
        api.posCartFinishApi(body("temp_order_id" to number, "customer_name" to "Walk-in"))!!.execute()
        // Searching by the new number narrows the list to that one order.
        search.value = number
        load()
        val soda = orders.value.single().item!!.single { it!!.menuName == "Fresh Lime Soda" }!!.itemOD_id!!
        assertEquals(200, runBlocking { cancelOrderResponse(api, body("order_id" to number, "item_OD_id" to soda, "reason" to "Not wanted")) }!!.code)
        load()
        val order = orders.value.single()
        assertEquals("126.00", order.amountDue()) // the soda's own 18 % tax went with it, not a share of the order's
        val cash = api.posCustomPaymentListApi(body())!!.execute().body()!!.customPaymentList!!.first { it.paymentName == "Cash" }
        var paid = ""
        // The first lambda gets the error text, prefixed so a failure is visible. The trailing one
        // gets the success message.
        payOrderBill(scope, AppPreferences, api, order, cash, { paid = "error: $it" }) { paid = it }
        assertTrue(waitFor { paid.isNotEmpty() })
        assertEquals("Order #$number placed", paid)
        load()
        val bill = orders.value.single()
        // After payment the bill reads success with a single cash tender of 126.00.
        assertEquals("success" to listOf("Cash 126.00"), bill.paymentStatus to bill.customTender!!.map { "${it!!.customPaymentType} ${it.amount}" })

        search.value = "5204"
        load()
        val target = orders.value.single()
        // Joins the paid bill into 5204, so its items and its 126.00 tender move onto 5204.
        PhoneOnlineJoinOrdersConfirm(mutableStateOf(true), mutableStateOf("All"), mutableStateOf(null), scope, isLoading, error, AppPreferences, tab,
            search, mutableStateOf(listOf(bill, target)), mutableStateOf<String?>("5204"), api, snack, snackIsError, orders, grandTotal, count, isLastPage, page)()
        assertTrue(waitFor { snack.value.startsWith("Orders #$number joined") }, snack.value)
        load()
        // The paid chai cancelled from the joined bill, the 126.00 paid for it counts towards the rest.
        val chai = orders.value.single().item!!.first { it!!.itemOD_id!!.startsWith(number) }!!.itemOD_id!!
        assertEquals(200, runBlocking { cancelOrderResponse(api, body("order_id" to "5204", "item_OD_id" to chai, "reason" to "Not wanted")) }!!.code)
        load()
        // 5204's due from before the join, less the 126 already paid, formatted with Locale.ROOT
        // so the decimal separator is a dot.
        val due = "%.2f".format(java.util.Locale.ROOT, target.amountDue().toDouble() - 126)
        assertEquals(due, orders.value.single().amountDue())
        paid = ""
        payOrderBill(scope, AppPreferences, api, orders.value.single(), cash, { paid = "error: $it" }) { paid = it }
        assertTrue(waitFor { paid == "Order #5204 placed" }, paid)
        load()
        // Each payment stays its own tender: the 126.00 from the joined bill, then the rest paid
        // now.
        assertEquals(listOf("Cash 126.00", "Cash $due"), orders.value.single().customTender!!.map { "${it!!.customPaymentType} ${it.amount}" })
    }

    @Test
    fun `job 11 - a past order's items are reordered into a new cart`() {
        // The sync fills the local database the reorder reads. The finally block clears its tables
        // so later tests start without them.
        managerSession()
        try {
            assertEquals(LocalDbSyncManager.SyncResult.Success, runBlocking { LocalDbSyncManager({ true }, { true }).syncAllItems() })
            search.value = "5001"
            load()
            val vm = MenuViewModel()
            assertEquals(emptyList(), runBlocking { vm.reorder(orders.value.single()) })
            assertEquals("Delivery", vm.orderType)
            // The cart is read from the test server's db and matched by the temp order number
            // AppPreferences holds after the reorder.
            val cart = TestServer.start().db.getAsJsonArray("carts").map { it.asJsonObject }
                .single { it.get("temp_order_id").asString == AppPreferences.tempOrderNumber }
            // Each line keeps the size it was sold in: 5001's Margherita at 399 is the Medium one.
            assertEquals(listOf("Margherita Pizza Medium 2", "Masala Chai Regular 2", "Tiramisu Regular 1"),
                cart.getAsJsonArray("items").map { it.asJsonObject.let { l -> listOf("name", "serving_name", "quantity").joinToString(" ") { k -> l.get(k).asString } } })
        } finally {
            TruffleDatabase.clearAllTables()
        }
    }
}
