/*
 * Tests the active-orders actions after a manager login: the filter chips and the accept and
 * decline actions. Each action is built from state holders, AppPreferences and the API service,
 * and is then invoked. It finishes asynchronously, so the tests poll with waitFor until the orders
 * or snack state show the result, with the snack text as the failure message. The state holders
 * are fields, so each test starts with an empty list.
 */
package com.torvirio.app.ui.screens.order

import androidx.compose.runtime.mutableStateOf
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.viewmodels.emailLogin
import com.torvirio.app.viewmodels.waitFor
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test

class ActiveOrdersTest {
    private val orders = mutableStateOf<List<MobileOrderItem>>(emptyList())
    private val isLoading = mutableStateOf(false)
    private val filter = mutableStateOf("All")
    private val snack = mutableStateOf("")
    private val snackIsError = mutableStateOf(false)

    private fun ids() = orders.value.map { it.orderId }

    private fun chooseFilter(status: String) {
        // The list is emptied first so waitFor cannot pass on the previous filter's orders; it
        // also waits for loading to end.
        orders.value = emptyList()
        orderFilterClick(status, filter, isLoading, AppPreferences, RetrofitClient.apiService, orders, snack, snackIsError)()
        assertTrue(waitFor { orders.value.isNotEmpty() && !isLoading.value }, snack.value)
    }

    @Test
    fun `the chips filter the open orders by status`() {
        emailLogin("manager@trattoriaverde.in", "manager123")
        chooseFilter("All")
        // containsAll is used because more open orders may be listed than these three.
        assertTrue(ids().containsAll(listOf("5001", "5104", "5211")), "not every open order is listed: ${ids()}")
        assertFalse("5102" in ids(), "a completed order is listed as active")
        chooseFilter("Preparing")
        // A status chip keeps only orders whose status equals it.
        assertTrue(orders.value.all { it.orderStatus == "Preparing" } && "5001" in ids())
    }

    @Test
    fun `accepting and declining a pending order takes it off the pending list`() {
        emailLogin("manager@trattoriaverde.in", "manager123")
        chooseFilter("Pending")
        // The pending orders are keyed by id so that specific orders can be accepted and declined
        // below.
        val pending = orders.value.associateBy { it.orderId }
        val dialog = mutableStateOf<MobileOrderItem?>(pending.getValue("5107"))
        AcceptOrderAction(pending.getValue("5107"), dialog, AppPreferences, RetrofitClient.apiService, snack, snackIsError,
            isLoading, filter, orders)()
        // Accepting removes the order from the list and closes the dialog by setting it to null.
        assertTrue(waitFor { snack.value == "Order #5107 accepted" && "5107" !in ids() }, snack.value)
        assertEquals(null, dialog.value)

        DeclineOrderAction(pending.getValue("5108"), dialog, AppPreferences, RetrofitClient.apiService, snack, snackIsError,
            isLoading, filter, orders)()
        assertTrue(waitFor { snack.value == "Order #5108 declined" && "5108" !in ids() }, snack.value)

        // Accepting it again is refused with the server's message.
        AcceptOrderAction(pending.getValue("5107"), dialog, AppPreferences, RetrofitClient.apiService, snack, snackIsError,
            isLoading, filter, orders)()
        // The snack already holds the decline message, so waitFor passes only on the new text; the
        // refusal is also flagged as an error.
        assertTrue(waitFor { snack.value == "Order #5107 is already Preparing" })
        assertTrue(snackIsError.value)
    }
}
