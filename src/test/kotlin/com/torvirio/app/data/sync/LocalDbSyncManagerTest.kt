/*
 * Runs LocalDbSyncManager against the server after a manager login, then reads the synced rows
 * back through the DAOs the menu screens use. managerSession points user.home at a fresh temp
 * folder, logs in by email, then by PIN, and waits up to 5 s for the PIN callback. Each sync
 * builds a manager whose first lambda answers whether the device is online, and runs syncAllItems
 * in a blocking coroutine. After the class, every table is emptied so later test classes see none
 * of the synced menu.
 */
package com.torvirio.app.data.sync

import com.torvirio.app.data.db.CategoryDao
import com.torvirio.app.data.db.ComboMenuDao
import com.torvirio.app.data.db.CustomerDao
import com.torvirio.app.data.db.MenuItemDao
import com.torvirio.app.data.db.MenuServingSizeDao
import com.torvirio.app.data.db.ModifierGroupDao
import com.torvirio.app.data.db.ModifierSizeDao
import com.torvirio.app.data.db.OptionDao
import com.torvirio.app.data.db.TaxDao
import com.torvirio.app.data.db.TruffleDatabase
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.data.sync.LocalDbSyncManager.SyncResult
import com.torvirio.app.viewmodels.PinViewModel
import com.torvirio.app.viewmodels.emailLogin
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Test

/** Logs in by email and PIN as the manager, as the program does before Menu Management. */
internal fun managerSession() {
    // TruffleDatabase opens its file under user.home at its first initialize: a fresh folder if that is still to come.
    System.setProperty("user.home", Files.createTempDirectory("truffledb-test").toString())
    // The PIN login follows the email login, in the same order as the program.
    emailLogin("manager@trattoriaverde.in", "manager123")
    val done = CountDownLatch(1)
    // pinLoginAPI reports through a callback, so a latch holds the test until the callback runs;
    // the assert fails if 5 s pass first.
    PinViewModel().pinLoginAPI("1234") { done.countDown() }
    assertTrue(done.await(5, TimeUnit.SECONDS))
}

/** The database is wiped afterwards so that other tests see none of the menu. */
class LocalDbSyncManagerTest {
    companion object {
        @JvmStatic
        @AfterAll
        fun wipe() = TruffleDatabase.clearAllTables()
    }

    /**
     * online = false makes the first lambda report no connection; the second lambda always answers
     * true.
     */
    private fun sync(online: Boolean = true) = runBlocking { LocalDbSyncManager({ online }, { true }).syncAllItems() }

    @Test
    fun `a sync leaves the seeded menu, combo and customers in the tables the menu reads`() {
        managerSession()
        assertEquals(SyncResult.Success, sync())
        assertEquals(SyncResult.Success, sync()) // a second sync replaces rather than appends

        // The seeded categories have one-character ids; the filter keeps out rows that other tests
        // may have added, such as "c1".
        assertEquals(listOf("Pizza", "Pasta", "Beverages", "Desserts", "Specials"),
            CategoryDao.getAll().filter { it.id.length == 1 }.map { it.category_name })
        assertEquals(listOf("501", "502"), MenuItemDao.getByCategory("1").map { it.id })
        // The sizes come back in getMenuServingSize's numeric order, smallest first.
        assertEquals(listOf("Small", "Medium", "Large"), MenuServingSizeDao.getMenuServingSize("501").map { it.serving_name })
        assertEquals("Y", MenuItemDao.getMenuById("509").price_flag)
        assertEquals(5, ModifierGroupDao.getByMenuId("501").size)
        // The arguments are menu "501", size code "2" and modifier "723"; single() fails if zero
        // rows or several rows match.
        assertEquals("60", ModifierSizeDao.getModifierSizeById("501", "2", "723").single().serving_size_prices)
        assertEquals(listOf("Mild", "Medium", "Hot"), OptionDao.getByGroupId("81").map { it.option_name })
        assertEquals(setOf("GST 5%", "GST 18%"), TaxDao.getAll().map { it.tax_name }.toSet())
        assertEquals(4, ComboMenuDao.getByComboId("601").size)
        assertEquals("Arjun Mehta", CustomerDao.getAll().first { it.id == "3001" }.fullname)
        // A sync also writes settings flags into AppPreferences, not only rows into the tables.
        assertEquals("Y", AppPreferences.isCombo)
        assertEquals("Y", AppPreferences.localCloud)
    }

    @Test
    fun `each result of a sync`() {
        managerSession()
        // Offline is checked before any request is made.
        assertEquals(SyncResult.NoInternet, sync(online = false))
        AppPreferences.restaurentid = "102"
        // Changing the restaurant id to "102" makes the device's restaurant differ from the
        // session's, which the sync reports as a Failed message.
        assertEquals(SyncResult.Failed("This device belongs to another restaurant"), sync())
        AppPreferences.token = "expired"
        // restaurentid is still "102" here, yet the result is SessionExpired, so the token check
        // is decided before the restaurant check.
        assertEquals(SyncResult.SessionExpired("Session expired"), sync())
    }
}
