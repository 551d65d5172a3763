/*
 * Exercises the customer screens' non-UI functions after a manager login: the list search, the
 * details load, the add-and-edit submission and the address lookup. The search helper turns
 * loadCustomerList's callback into a return value by using a latch. AppPreferences.cloudMenu
 * decides where the search reads: "Y" reads the server, and "N" reads the local customer table.
 * The tests fill that table through syncCustomer or through the save path. Every table is emptied
 * after the class.
 */
package com.torvirio.app.ui.screens.customer

import androidx.compose.runtime.mutableStateOf
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.db.TruffleDatabase
import com.torvirio.app.data.model.DataItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.data.sync.LocalDbSyncManager
import com.torvirio.app.data.sync.managerSession
import com.torvirio.app.ui.screens.Addcustomer.applyPlaceLatLng
import com.torvirio.app.ui.screens.Addcustomer.fetchPlacePredictions
import com.torvirio.app.ui.screens.Addcustomer.submitNewCustomer
import com.torvirio.app.ui.screens.customerdetails.loadCustomerDetails
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Test

class CustomerJobsTest {
    companion object {
        @JvmStatic
        @AfterAll
        fun wipe() = TruffleDatabase.clearAllTables()
    }

    /** The list CustomerScreen shows for [search]. */
    private fun search(search: String): List<DataItem> {
        // The list stays null until the callback runs; a timeout fails the assert before list!! is
        // reached.
        var list: List<DataItem>? = null
        val done = CountDownLatch(1)
        loadCustomerList(search) { list = it; done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        return list!!
    }

    @Test
    fun `search reads the server, or the local table when the menu is local`() {
        managerSession()
        AppPreferences.cloudMenu = "Y"
        // A lowercase fragment, "arj", is enough for the server search to find the customer.
        assertEquals(listOf("Arjun Mehta"), search("arj").map { it.fullname })
        AppPreferences.cloudMenu = "N"
        // The tables are emptied so the local search starts from nothing: an empty term over an
        // empty table gives an empty list.
        TruffleDatabase.clearAllTables()
        assertEquals(emptyList(), search(""))
        // syncCustomer alone refills the customer table, without a full item sync; the local
        // search then matches by name.
        runBlocking { LocalDbSyncManager({ true }, { true }).syncCustomer() }
        assertEquals(listOf("9833344455"), search("rohan").map { it.mobileNumber })
    }

    @Test
    fun `details show credit limit, remaining credit and reward points`() {
        managerSession()
        // loadCustomerDetails returns null when it has nothing; the !! makes that a test failure.
        val c = runBlocking { loadCustomerDetails("3002") }!!
        // All four values are text, with zero credit values shown as "0".
        assertEquals(listOf("Kavya Iyer", "0", "0", "45"), listOf(c.fullname, c.credit_limit, c.remaining_credit_amount, c.total_reward_point))
    }

    @Test
    fun `a customer is refused with a bad mobile, added, then edited, and shows in the local search`() {
        managerSession()
        AppPreferences.cloudMenu = "N"
        val snack = mutableStateOf("")
        val isError = mutableStateOf(false)
        var back = 0
        // save posts the form body straight to the registration endpoint, then hands the reply to
        // submitNewCustomer. back counts how often it navigates back. An empty customer_id adds a
        // customer; an existing id edits that customer.
        fun save(id: String, name: String, mobile: String) = runBlocking {
            val res = RetrofitClient.apiService.posNewUserRegistersApi(posRequestBody {
                put("customer_id", id); put("fullname", name); put("mobile_number", mobile); put("credit_limit", "500")
            })
            submitNewCustomer(res, { back++ }, snack, isError)
        }
        save("", "Sara Khan", "98")
        // "98" has 2 digits, under the 7-digit minimum, so the snack shows the message as an error
        // and back is not called.
        assertEquals("Enter a valid mobile number (7 to 15 digits)" to true, snack.value to isError.value)
        save("", "Sara Khan", "9844455566")
        // A successful add navigates back exactly once.
        assertEquals(1, back)
        val sara = search("sara").single()
        // The credit limit sent as "500" is read back with two decimals, "500.00".
        assertEquals("500.00", sara.creditLimit)
        save(sara.id!!, "Sara Q Khan", "9844455566")
        // The edit keeps the mobile number and changes the name; searching by that number finds a
        // single row with the new name, not a second customer.
        assertEquals(listOf("Sara Q Khan"), search("9844455566").map { it.fullname })
    }

    @Test
    fun `address suggestions give the chosen place's latitude and longitude`() {
        managerSession()
        // fetchPlacePredictions returns null on failure; "bandra" yields two suggestions.
        val predictions = runBlocking { fetchPlacePredictions("bandra") }!!.predictions
        assertEquals(2, predictions.size)
        val lat = mutableStateOf("")
        val lng = mutableStateOf("")
        // applyPlaceLatLng looks up the chosen suggestion and writes its coordinates into the two
        // states as text.
        runBlocking { applyPlaceLatLng(predictions.first { it.description.startsWith("Hill Road") }, lat, lng) }
        assertEquals("19.0544" to "72.8347", lat.value to lng.value)
    }
}
