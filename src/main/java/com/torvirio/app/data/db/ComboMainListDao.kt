/*
 * Moves combo rows between ComboMainEntity and ComboMainListTable, with each call opening its own
 * Exposed transaction. insertAll upserts a batch, getAll and getById map result rows back to
 * entities field by field, and deleteComboMainList clears the table. The insert and the two
 * readers repeat the same column-to-field list, so a new column needs edits in all three places.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.select
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.transactions.transaction
import org.jetbrains.exposed.sql.upsert

object ComboMainListDao {

    /**
     * Runs every upsert inside one transaction, so an exception partway through rolls back the
     * whole batch, and an empty list writes nothing.
     */
    fun insertAll(items: List<ComboMainEntity>) = transaction {
        items.forEach { c ->
            ComboMainListTable.upsert {
                it[ComboMainListTable.id] = c.id
                it[combo_name] = c.combo_name
                it[combo_price] = c.combo_price
                it[combo_image] = c.combo_image
                it[is_customizable] = c.is_customizable
                it[is_active] = c.is_active
                it[is_veg] = c.is_veg
                it[is_nonveg] = c.is_nonveg
                it[is_jain] = c.is_jain

            }
        }
    }

    /**
     * Returns an empty list when the table has no rows, and because no sort is applied, rows come
     * back in whatever order the database yields.
     */
    fun getAll(): List<ComboMainEntity> = transaction {
        ComboMainListTable.selectAll().map {
            ComboMainEntity(
                    id = it[ComboMainListTable.id],
                    combo_name = it[ComboMainListTable.combo_name],
                    combo_price = it[ComboMainListTable.combo_price],
                    combo_image = it[ComboMainListTable.combo_image],
                    is_customizable = it[ComboMainListTable.is_customizable],
                    is_active = it[ComboMainListTable.is_active],
                    is_veg = it[ComboMainListTable.is_veg],
                    is_nonveg = it[ComboMainListTable.is_nonveg],
                    is_jain = it[ComboMainListTable.is_jain]

            )
        }
    }

    /**
     * Returns the count of rows removed, which is 0 when the table is already empty.
     */
    fun deleteComboMainList(): Int = transaction {
        ComboMainListTable.deleteAll()
    }

    /**
     * Filters on id and keeps only the first mapped row, giving null when no row matches.
     */
    fun getById(id: String): ComboMainEntity? = transaction {
        ComboMainListTable
                .selectAll().where { ComboMainListTable.id eq id }
                .map {
                    ComboMainEntity(
                            id = it[ComboMainListTable.id],
                            combo_name = it[ComboMainListTable.combo_name],
                            combo_price = it[ComboMainListTable.combo_price],
                            combo_image = it[ComboMainListTable.combo_image],
                            is_customizable = it[ComboMainListTable.is_customizable],
                            is_active = it[ComboMainListTable.is_active],
                            is_veg = it[ComboMainListTable.is_veg],
                            is_nonveg = it[ComboMainListTable.is_nonveg],
                            is_jain = it[ComboMainListTable.is_jain]

                    )
                }
                .firstOrNull()
    }

}
