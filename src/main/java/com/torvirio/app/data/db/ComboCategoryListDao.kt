/*
 * Reads and writes combo-category rows in ComboCategoryListTable through Exposed, each call in its
 * own transaction. Reads share one row-to-entity mapping, and writes use upsert, so a conflicting
 * row is replaced rather than rejected.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.SqlExpressionBuilder.eq
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.select
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.upsert
import org.jetbrains.exposed.sql.transactions.transaction

object ComboCategoryListDao {

    fun insertAll(items: List<ComboCategoryEntity>) {
        // One transaction wraps the whole list, so if any upsert throws, none of the rows are
        // kept; an empty list writes nothing.
        transaction {
            items.forEach { c ->
                ComboCategoryListTable.upsert {
                    it[id] = c.id
                    it[category_name] = c.category_name
                    it[combo_id] = c.combo_id
                }
            }
        }
    }

    fun getByComboId(comboId: String): List<ComboCategoryEntity> {
        return transaction {
            // Gives an empty list when no row has this combo_id.
            ComboCategoryListTable
                .selectAll().where { ComboCategoryListTable.combo_id eq comboId }
                .map { it.toComboCategoryEntity() }
        }
    }

    fun getAll(): List<ComboCategoryEntity> =
        transaction {
            ComboCategoryListTable.selectAll().map { it.toComboCategoryEntity() }
        }

    /**
     * Returns how many rows were removed.
     */
    fun deleteAll(): Int =
        transaction {
            ComboCategoryListTable.deleteAll()
        }

    private fun ResultRow.toComboCategoryEntity() =
        ComboCategoryEntity(
            id = this[ComboCategoryListTable.id],
            category_name = this[ComboCategoryListTable.category_name],
            combo_id = this[ComboCategoryListTable.combo_id]
        )
}
