/*
 * Drives the stock screen's top-level functions directly, with Compose mutable states holding what
 * the screen would otherwise remember. login() starts TestServer and stores a session token before
 * each test. Each test then calls loadStock, NearEndCollector, ReorderConfirm or restock with
 * these shared states and polls them until the asynchronous work settles. Setting currentPage to 0
 * before every load is needed because the wait condition compares it with the expected page count,
 * and a count left over from an earlier load would end the wait at once.
 */
package com.torvirio.app.ui.screens.stock

import androidx.compose.runtime.mutableStateOf
import com.google.gson.JsonObject
import com.torvirio.app.TestServer
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.misc.DataItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

/** The stock list and the reorder, through the functions StockScreen and its dialog call. */
class StockScreenTest {
    private val api = RetrofitClient.getInstance()
    /**
     * JUnit 5 creates a fresh instance for each test method, so every test starts with an empty
     * list and page 1 in these states.
     */
    private val stocks = mutableStateOf(listOf<DataItem>())
    private val isLoading = mutableStateOf(false)
    private val isLoadingMore = mutableStateOf(false)
    private val isLastPage = mutableStateOf(false)
    private val currentPage = mutableStateOf(1)
    private val snackMsg = mutableStateOf("")
    private val searchQuery = mutableStateOf("")

    @BeforeEach
    fun login() {
        TestServer.start()
        val body = JsonObject().apply { addProperty("email_id", "manager@trattoriaverde.in"); addProperty("password", "manager123") }
        // The loading calls read the token from AppPreferences. The !! makes the setup fail at
        // once when the login call returns no reply.
        AppPreferences.token = runBlocking { RetrofitClient.apiService.loginApi(body) }!!.data?.token
    }

    /** Loads the search's first page and waits until [pages] pages stand in the list. */
    private fun load(search: String, pages: Int) {
        searchQuery.value = search
        // The call returns before any data arrives, so completion can only be seen by polling the
        // states below.
        loadStock(isLoading, isLoadingMore, AppPreferences, api, stocks, isLastPage, currentPage, snackMsg, search, 1, true)
        waitFor { readCurrentPage(currentPage) == pages && !readLoading(isLoading) && !readLoadingMore(isLoadingMore) }
    }

    private fun waitFor(done: () -> Boolean) {
        // Polls every 20 ms for at most 10 seconds and returns silently on timeout, so the
        // assertions that follow are what report a load that never finished.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    /** Job 1: page 1 brings pages 2 and 3 in order; scrolling near the end brings page 4; search narrows. */
    @Test
    fun stockPagesInOrderAndSearches() {
        currentPage.value = 0
        load("", 3)
        // Three pages yield ids 701 to 730, which means ten items per page, arriving in page
        // order.
        assertEquals((701..730).map { "$it" }, readStocks(stocks).map { it.productId })
        // Emitting true acts like the list scrolling near its end and asks for the next page. Ids
        // 731 to 740 should then follow the first thirty.
        NearEndCollector(isLoading, isLoadingMore, isLastPage, stocks, searchQuery, currentPage, AppPreferences, api, snackMsg)
            .let { runBlocking { it.emit(true) } }
        waitFor { readStocks(stocks).size > 30 }
        assertEquals((701..740).map { "$it" }, readStocks(stocks).map { it.productId })

        currentPage.value = 0
        // The search replaces the list rather than appending to it, so only the two matching items
        // remain.
        load("rice", 1)
        assertEquals(listOf("Basmati Rice (kg)" to "0", "Arborio Rice (kg)" to "0"),
            readStocks(stocks).map { it.productName to it.outOfStock })
        assertEquals("1", readStocks(stocks)[1].isLess, "6 kg is under the minimum of 8")
    }

    /** Job 2: an empty quantity shows the dialog's message; a reorder raises the quantity shown after the reload. */
    @Test
    fun reorderRaisesTheQuantity() {
        val qty = mutableStateOf(""); val error = mutableStateOf("")
        var confirmed: String? = null
        ReorderConfirm({ confirmed = it }, qty, error)()
        assertEquals("Please enter valid no of quantity", error.value)
        ReorderQtyChange(qty, error)("2x4")
        ReorderConfirm({ confirmed = it }, qty, error)()
        // The handler was given "2x4", and the confirmed quantity is expected to be "24" with no
        // error, so the non-digit character never reaches the confirmation.
        assertEquals("24" to "", confirmed to error.value)

        currentPage.value = 0
        load("Spaghetti", 1)
        val item = readStocks(stocks).single()
        assertEquals("1", item.outOfStock)
        val reorderItem = mutableStateOf<DataItem?>(item); val busy = mutableStateOf(false)
        currentPage.value = 0
        // restock places the reorder and then reloads the list. That is why the wait checks the
        // page counter, the loading flag and the busy flag together.
        restock(busy, AppPreferences, api, snackMsg, reorderItem, isLastPage, searchQuery, isLoading, isLoadingMore,
            stocks, currentPage, item.productId!!, confirmed!!)
        waitFor { readCurrentPage(currentPage) == 1 && !readLoading(isLoading) && !readReorderBusy(busy) }
        assertEquals("Reorder of 24 x Spaghetti (kg) placed", snackMsg.value)
        assertEquals(null, reorderItem.value)
        // After the reload the item shows the reordered 24 as its quantity and is no longer
        // flagged out of stock.
        assertEquals("24" to "0", readStocks(stocks).single().let { it.quantity to it.outOfStock })
        assertFalse(readReorderBusy(busy))
    }
}
