/*
 * Tests the menu management functions after a manager login: loadMenu by category and by search,
 * and the availability switch. load runs loadMenu in a blocking coroutine and keeps the list
 * loadMenu passes to its callback. The switch test syncs first, so the local menu table holds the
 * item it must update. Every table is emptied after the class.
 */
package com.torvirio.app.ui.screens.menumanagement

import androidx.compose.runtime.mutableStateOf
import com.torvirio.app.data.db.MenuItemDao
import com.torvirio.app.data.db.TruffleDatabase
import com.torvirio.app.data.model.menu.MenuDataItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.data.sync.LocalDbSyncManager
import com.torvirio.app.data.sync.managerSession
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Test

class MenuManagementTest {
    companion object {
        @JvmStatic
        @AfterAll
        fun wipe() = TruffleDatabase.clearAllTables()
    }

    private fun load(category: String, search: String = ""): List<MenuDataItem> {
        var items = emptyList<MenuDataItem>()
        // The list arrives through the fourth argument's callback; items stays empty if it is
        // never called.
        runBlocking { loadMenu(this, {}, AppPreferences, { items = it }, category, search) }
        return items
    }

    @Test
    fun `the menu lists by category and by search`() {
        managerSession()
        assertEquals(listOf("Margherita Pizza", "Chicken Tikka Pizza"), load("1").map { it.menuName })
        assertEquals(listOf("Small", "Medium", "Large"), load("1").first().size?.map { it.servingName })
        // Management lists inactive items too ("N"), unlike MenuItemDao.getByCategory, which skips
        // them.
        assertEquals(listOf("Tiramisu" to "Y", "Mango Kulfi" to "N"), load("4").map { it.menuName to it.isActive })
        // A search term overrides the category: searching "pizz" under category "2" still returns
        // the two pizzas.
        assertEquals(listOf("Margherita Pizza", "Chicken Tikka Pizza"), load("2", search = "pizz").map { it.menuName })
    }

    @Test
    fun `the switch turns an item off and on, on the server and in the local menu`() {
        managerSession()
        runBlocking { LocalDbSyncManager({ true }, { true }).syncAllItems() }
        val menuItems = mutableStateOf(load("2"))
        val snack = mutableStateOf("")
        val isError = mutableStateOf(false)
        // The switch always acts on the first item of the current list and receives the list state
        // so it can update that item.
        fun toggle() = runBlocking {
            menuManagementScreenToggleAvailability(this, AppPreferences, menuItems, snack, isError, menuItems.value.first())
        }

        toggle()
        assertEquals("Penne Arrabbiata switched off", snack.value)
        // The list state is updated in place with the new flag.
        assertEquals("N", menuItems.value.first().isActive)
        // A fresh load shows the item as off too.
        assertEquals(listOf("N"), load("2", search = "Penne").map { it.isActive })
        // While it is off, the local category read drops 503 because that read returns only active
        // items.
        assertEquals(listOf("504"), MenuItemDao.getByCategory("2").map { it.id })
        toggle()
        assertEquals("Penne Arrabbiata switched on", snack.value)
        assertEquals(listOf("503", "504"), MenuItemDao.getByCategory("2").map { it.id })
    }
}
