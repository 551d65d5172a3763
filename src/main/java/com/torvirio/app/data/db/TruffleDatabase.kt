/*
 * Opens one SQLite database in a .torvirio folder under the user's home directory and brings its
 * schema in line with the app's Exposed table objects. initialize must run before clearAllTables
 * or any other transaction, because Database.connect registers the default connection that those
 * transactions use. clearAllTables empties most of the tables but keeps the schema. Place,
 * TablesEntity, cart and offline order rows are not deleted by it.
 */
package com.torvirio.app.data.db

import java.io.File
import org.jetbrains.exposed.sql.Database
import org.jetbrains.exposed.sql.SchemaUtils
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.transactions.transaction

object TruffleDatabase {

    /**
     * Set only after the schema step finishes, so an initialize call that throws can be run again.
     */
    private var initialized = false

   fun initialize() {
        if (initialized) return

        // Resolves to a path such as /home/u/.torvirio/truffledb.sqlite on Linux.
        val dbPath = System.getProperty("user.home") + File.separator + ".torvirio" + File.separator + "truffledb.sqlite"
        println(dbPath)

        val dbFile = File(dbPath)
        // The SQLite driver can create the file but not missing parent folders.
        dbFile.parentFile?.mkdirs() // create folder if not exists

        Database.connect(
            url = "jdbc:sqlite:$dbPath",
            driver = "org.sqlite.JDBC"
        )

        transaction {
            // Adds only tables and columns that do not exist yet and leaves existing rows in
            // place, so it can run on every start.
            SchemaUtils.createMissingTablesAndColumns(
                CategoryTable,
                SubCategoryTable,
                MenuManagementTable,
                ModifierGroupTable,
                ModifierManagementTable,
                MenuServingSizeTable,
                ModifierSizeTable,
                TaxTable,
                OptionGroupTable,
                OptionTable,
                CustomerTable,
                PlaceTable,
                ComboCategoryListTable,
                ComboMainListTable,
                ComboMenuTable,
                ComboSubCategoryListTable,
                TableEntityTable,
                TablesEntityTable,
                CartEntityTable,
                OfflineOrderTable
            )
        }

        initialized = true
    }

    /**
     * Runs every delete in one transaction, so if one of them fails, all of them roll back.
     */
    fun clearAllTables() {
        transaction {
            CategoryTable.deleteAll()
            SubCategoryTable.deleteAll()
            MenuManagementTable.deleteAll()
            ModifierGroupTable.deleteAll()
            ModifierManagementTable.deleteAll()

            MenuServingSizeTable.deleteAll()
            ModifierSizeTable.deleteAll()

            TaxTable.deleteAll()
            OptionGroupTable.deleteAll()
            OptionTable.deleteAll()

            CustomerTable.deleteAll()

            // ✅ COMBO TABLES
            ComboCategoryListTable.deleteAll()
            ComboMainListTable.deleteAll()
            ComboMenuTable.deleteAll()
            ComboSubCategoryListTable.deleteAll()

            // ✅ TABLE MANAGEMENT
            TableEntityTable.deleteAll()
        }
    }
}
