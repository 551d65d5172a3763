/*
 * Reads and writes combo menu rows in ComboMenuTable through Exposed, turning each result row into
 * a ComboMenuEntity with a shared mapper. Each public method opens its own transaction, so callers
 * need no surrounding transaction and no call order. insertAll writes, deleteAll clears the table,
 * and the three getters read.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.select
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.transactions.transaction
import org.jetbrains.exposed.sql.upsert

object ComboMenuDao {

    /**
     * All items go through one transaction, so an exception on any row rolls back the whole batch;
     * an upsert overwrites a row whose key already exists instead of adding a duplicate.
     */
    fun insertAll(items: List<ComboMenuEntity>) {
        transaction {
            items.forEach { m ->
                ComboMenuTable.upsert {
                    it[id]             = m.id
                    it[menu_name]      = m.menu_name
                    it[menu_price]     = m.menu_price
                    it[menu_image]     = m.menu_image
                    it[is_active]      = m.is_active
                    it[combo_id]       = m.combo_id
                    it[category_id]    = m.category_id
                    it[is_chargeable]  = m.is_chargeable
                }
            }
        }
    }

    /**
     * Returns an empty list when no row has this combo_id.
     */
    fun getByComboId(comboId: String) = transaction {
        ComboMenuTable
            .selectAll().where { ComboMenuTable.combo_id eq comboId }
            .map { it.toComboMenuEntity() }
    }

    fun getAll() = transaction {
        ComboMenuTable.selectAll().map { it.toComboMenuEntity() }
    }

    // Returns at most one menu item for the given combo_id; index is not used
    fun getComboMenu(comboId: Int, index: Int) = transaction {
        // The Int is compared as text, so 7 matches "7" but not "07"; without an order clause,
        // which row limit(1) keeps is up to the database.
        ComboMenuTable
            .selectAll().where { ComboMenuTable.combo_id eq comboId.toString() }
            .limit(1)
            .map { it.toComboMenuEntity() }
    }

    /**
     * Removes every row, not just one combo's items.
     */
    fun deleteAll() = transaction { ComboMenuTable.deleteAll() }

    /**
     * Copies each column into the matching entity field; all three getters depend on it.
     */
    private fun ResultRow.toComboMenuEntity() = ComboMenuEntity(
        id            = this[ComboMenuTable.id],
        menu_name     = this[ComboMenuTable.menu_name],
        menu_price    = this[ComboMenuTable.menu_price],
        menu_image    = this[ComboMenuTable.menu_image],
        is_active     = this[ComboMenuTable.is_active],
        combo_id      = this[ComboMenuTable.combo_id],
        category_id   = this[ComboMenuTable.category_id],
        is_chargeable = this[ComboMenuTable.is_chargeable]
    )
}
