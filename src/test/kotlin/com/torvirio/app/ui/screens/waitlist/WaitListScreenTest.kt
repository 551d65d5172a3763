/*
 * Exercises the wait-list screen's top-level functions against TestServer, with one Screen object
 * per test holding the states the screen would keep. Every call takes the same scope and states,
 * launches its work on Dispatchers.Default and writes the results back, so the tests poll with
 * waitFor instead of awaiting a result. screen() logs in first. load and add reset or watch the
 * states so that a wait can only end on a fresh result. Status updates and table assignment reload
 * the list through the same states, so their effects are checked there.
 */
package com.torvirio.app.ui.screens.waitlist

import androidx.compose.runtime.mutableStateOf
import com.torvirio.app.data.model.misc.FutureAvailableTableItem
import com.torvirio.app.data.model.misc.WaitListItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.viewmodels.emailLogin
import com.torvirio.app.viewmodels.waitFor
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test

/** The wait-list jobs through the functions WaitListScreen calls, against the stand-in. */
class WaitListScreenTest {
    /** The screen's states, as WaitListScreen keeps them. */
    private class Screen {
        /**
         * Each Screen has its own scope, so launched work belongs to the test that created it.
         */
        val scope = CoroutineScope(Dispatchers.Default)
        val isLoading = mutableStateOf(false)
        val snackMsg = mutableStateOf("")
        val snackIsError = mutableStateOf(true)
        val searchQuery = mutableStateOf("")
        val waitList = mutableStateOf(emptyList<WaitListItem>())
        val futureTableList = mutableStateOf(emptyList<FutureAvailableTableItem>())
        val showNoData = mutableStateOf(false)

        fun load(query: String = "") {
            searchQuery.value = query
            // Clearing the list first makes the wait below end only when this load has filled it
            // or set the no-data flag, never on the previous contents.
            waitList.value = emptyList()
            loadWaitList(scope, isLoading, AppPreferences, snackMsg, snackIsError, searchQuery, waitList, futureTableList, showNoData)
            assertTrue(waitFor { waitList.value.isNotEmpty() || showNoData.value })
        }

        /** Adds a party and waits for the reloaded list; returns it as listed. */
        fun add(name: String, persons: String = "2"): WaitListItem {
            var added = false
            addToWaitList(scope, isLoading, AppPreferences, snackMsg, snackIsError, searchQuery, waitList, futureTableList, showNoData,
                WaitListItem(persons = persons, countryCode = "+91", customerNumber = "9700000000", customerName = name)) { added = true }
            // A refused add still posts a snackbar message, so the wait ends on the message, not
            // on the callback. The callback sets added only when the party is accepted.
            assertTrue(waitFor { snackMsg.value.isNotEmpty() && !isLoading.value })
            // Only an accepted party is waited for in the reloaded list.
            if (added) assertTrue(waitFor { waitList.value.any { it.customerName == name } })
            // A refused add returns an empty WaitListItem, so callers can still read its fields
            // without a null check.
            return waitList.value.firstOrNull { it.customerName == name } ?: WaitListItem()
        }
    }

    /**
     * Each test logs in again through emailLogin, which also starts TestServer.
     */
    private fun screen() = Screen().also { emailLogin("manager@trattoriaverde.in", "manager123") }

    /** Job 6: the waiting parties, the search, and the tables by time until free. */
    @Test
    fun `the list shows the waiting parties, filters by search and orders the tables by time until free`() {
        val s = screen()
        s.load()
        assertTrue(s.waitList.value.map { it.customerName }.containsAll(listOf("Sanjay Gupta", "Farah Khan")))
        assertTrue(s.waitList.value.first { it.customerName == "Sanjay Gupta" }.waitingTime!!.endsWith("min"))
        val tables = s.futureTableList.value
        // The first table listed is the one free now, and the first occupied one is T3, which
        // matches ordering by time until free.
        assertEquals("Free now", tables.first().averageFreeTime)
        assertEquals("T3", tables.first { it.isOccupied == "Y" }.tableName)
        // The all-lowercase query still narrows the list to one capitalised name, so this search
        // ignores case.
        s.load("farah")
        assertEquals(listOf("Farah Khan"), s.waitList.value.map { it.customerName })
    }

    /** Job 7: the name looked up by number; adding checks the person count and lists the party. */
    @Test
    fun `adding a party looks up the name, is refused without persons and then listed`() {
        val s = screen()
        assertEquals("Kavya Iyer", runBlocking { lookupCustomerName(AppPreferences, "+91", "9822233344") })
        // An unknown number yields null instead of an error.
        assertNull(runBlocking { lookupCustomerName(AppPreferences, "+91", "9000000009") })
        s.add("Nisha Kapoor", persons = "")
        assertEquals("Please enter number of persons", s.snackMsg.value)
        assertTrue(s.snackIsError.value)
        // The message is cleared so that the next add's wait ends on a new message, not on this
        // refusal.
        s.snackMsg.value = ""
        assertEquals("4", s.add("Nisha Kapoor", persons = "4").persons)
        assertFalse(s.snackIsError.value)
    }

    /** Job 8: removing a waiting party ("N") takes it off the list. */
    @Test
    fun `removing a party takes it off the list`() {
        val s = screen()
        s.load()
        val party = s.add("Leaving Soon")
        s.snackMsg.value = ""
        // On success the function posts a message naming the party and reloads the list, so both
        // are awaited separately.
        updateWaitStatus(s.scope, s.isLoading, AppPreferences, s.snackMsg, s.snackIsError, s.searchQuery, s.waitList,
            s.futureTableList, s.showNoData, party, "N")
        assertTrue(waitFor { s.snackMsg.value == "Leaving Soon removed from the wait list" })
        assertTrue(waitFor { !s.isLoading.value && s.waitList.value.none { it.customerName == "Leaving Soon" } })
    }

    /** Job 9: seating needs a table; the seated party leaves the list and its table shows occupied. */
    @Test
    fun `seating a party needs a table, then it leaves the list and the table is occupied`() {
        val s = screen()
        s.load()
        val party = mutableStateOf<WaitListItem?>(s.add("Table Please"))
        val selected = mutableStateOf(emptyList<Int>())
        val showTableDialog = mutableStateOf(true)
        val seat = AssignTableAndAcceptAction(s.scope, party, selected, s.snackMsg, s.snackIsError, s.isLoading, AppPreferences,
            showTableDialog, s.searchQuery, s.waitList, s.futureTableList, s.showNoData)
        // With no table selected the action refuses straight away, which is why the message is
        // checked without waiting.
        seat()
        assertEquals("Please select a table", s.snackMsg.value)
        // The assignable tables are fetched directly so a real table id can be selected.
        val free = runBlocking { fetchAssignTableList(waitListBody(AppPreferences) {}) }!!.data!!.tableList!!.filterNotNull()
        assertTrue(free.none { it.tableName == "T3" || it.tableName == "T4" }, "occupied tables are not offered")
        val table = free.first()
        selected.value = listOf(table.tableId!!)
        // Once a table is selected, the action closes the dialog, clears the chosen party and
        // reloads both the wait list and the table list.
        seat()
        assertTrue(waitFor { !showTableDialog.value })
        assertNull(party.value)
        assertTrue(waitFor { !s.isLoading.value && s.waitList.value.none { it.customerName == "Table Please" } })
        // The reloaded table list reports the assigned table as occupied.
        assertEquals("Y", s.futureTableList.value.first { it.tableName == table.tableName }.isOccupied)
    }
}
