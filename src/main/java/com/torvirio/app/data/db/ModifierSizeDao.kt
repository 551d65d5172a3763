/*
 * Reads and writes modifier size rows in the modifier_size table through Exposed, and each public
 * call runs in its own transaction. insertAll writes entities keyed by id, getAll and
 * getModifierSizeById read rows back through the shared row mapper, and deleteAll clears the
 * table.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.SortOrder
import org.jetbrains.exposed.sql.and
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.select
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.transactions.transaction
import org.jetbrains.exposed.sql.upsert

object ModifierSizeDao {

    /**
     * Insert or update a list of ModifierSizeEntity items into the database.
     * Uses upsert to avoid duplicate rows.
     */
    fun insertAll(items: List<ModifierSizeTableEntity>) = transaction {
        // All items share one transaction, so an exception on any row rolls back every earlier
        // upsert in the list, and an empty list writes nothing.
        items.forEach { s ->
            ModifierSizeTable.upsert {
                // No conflict keys are passed, so upsert matches on the primary key id: an
                // existing id gets its other columns overwritten, and if the list holds the same
                // id twice, the last item's values remain.
                it[ModifierSizeTable.id] = s.id
                it[modifier_id] = s.modifier_id
                it[serving_name] = s.serving_name
                it[serving_size_id_flag] = s.serving_size_id_flag
                it[serving_size_prices] = s.serving_size_prices
                it[serving_size_id] = s.serving_size_id
                it[menu_id] = s.menu_id
            }
        }
    }

    /**
     * Fetch all ModifierSize items.
     */
    fun getAll(): List<ModifierSizeTableEntity> = transaction {
        ModifierSizeTable.selectAll().map { it.toModifierSizeEntity() }
    }

    /**
     * Fetch modifier sizes by menuId, servingSizeId, and modifierId.
     * Returns a list of ModifierSizeEntity.
     */
    fun getModifierSizeById(id: String, sizeId: String , modifierId: String): List<ModifierSizeTableEntity> = transaction {
        // All three filters must match. Because eq against a string never matches NULL, rows with
        // a null menu_id are never returned, and no match yields an empty list.
        ModifierSizeTable
            .selectAll().where {
                (ModifierSizeTable.menu_id eq id) and
                        (ModifierSizeTable.serving_size_id eq sizeId) and
                        (ModifierSizeTable.modifier_id eq modifierId)


            }
            .orderBy(ModifierSizeTable.serving_name, SortOrder.ASC)
            .map { it.toModifierSizeEntity() }
    }

    /**
     * Delete all ModifierSize records
     */
    fun deleteAll(): Int = transaction {
        // Returns the number of rows removed, which is zero for an empty table.
        ModifierSizeTable.deleteAll()
    }

    /**
     * Map ResultRow to ModifierSizeEntity
     */
    private fun ResultRow.toModifierSizeEntity(): ModifierSizeTableEntity =
        ModifierSizeTableEntity(
            id = this[ModifierSizeTable.id],
            modifier_id = this[ModifierSizeTable.modifier_id],
            serving_name = this[ModifierSizeTable.serving_name],
            serving_size_id_flag = this[ModifierSizeTable.serving_size_id_flag],
            serving_size_prices = this[ModifierSizeTable.serving_size_prices],
            serving_size_id = this[ModifierSizeTable.serving_size_id],
            menu_id = this[ModifierSizeTable.menu_id]
        )



}
