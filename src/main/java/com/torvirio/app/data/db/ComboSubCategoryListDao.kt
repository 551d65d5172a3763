/*
 * Reads, writes and clears combo_sub_category_list rows, converting between the entity and the
 * table; each call opens its own Exposed transaction, so a database must already be connected.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.transactions.transaction
import org.jetbrains.exposed.sql.upsert

object ComboSubCategoryListDao {

    fun insertAll(items: List<ComboSubCategoryEntity>) {
        transaction {
            // All upserts share one transaction, so one failure undoes the whole batch; an
            // existing id has its name and combo_id overwritten.
            items.forEach { item ->
                ComboSubCategoryListTable.upsert {
                    it[ComboSubCategoryListTable.id] = item.id
                    it[sub_category_name] = item.sub_category_name
                    it[combo_id] = item.combo_id
                }
            }
        }
    }

    fun getAll(): List<ComboSubCategoryEntity> = transaction {
        ComboSubCategoryListTable.selectAll().map { it.toComboSubCategoryEntity() }
    }

    /**
     * Returns how many rows were removed.
     */
    fun deleteAll(): Int = transaction {
        ComboSubCategoryListTable.deleteAll()
    }

    /**
     * Maps a selected row back to an entity; only getAll uses it.
     */
    private fun ResultRow.toComboSubCategoryEntity() = ComboSubCategoryEntity(
        id = this[ComboSubCategoryListTable.id],
        sub_category_name = this[ComboSubCategoryListTable.sub_category_name],
        combo_id = this[ComboSubCategoryListTable.combo_id]
    )
}
