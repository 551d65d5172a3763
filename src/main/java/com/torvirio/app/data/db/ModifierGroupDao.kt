/*
 * Stores and reads modifier group rows with Exposed, and each public call runs in its own
 * transaction. insertAll writes entity fields to columns, and the getters turn rows back into
 * ModifierGroupEntity through one shared private converter. deleteAll empties the table.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.SortOrder
import org.jetbrains.exposed.sql.and
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.select
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.upsert
import org.jetbrains.exposed.sql.transactions.transaction

object ModifierGroupDao {
    /**
     * The whole batch is upserted in a single transaction, so a failure partway rolls back every
     * item. The entity's id is not written, so the table's keys decide which existing row an
     * upsert replaces.
     */
    fun insertAll(items: List<ModifierGroupEntity>) {
        transaction {
            items.forEach { g ->
                ModifierGroupTable.upsert {
                    it[modifier_id] = g.modifier_id
                    it[modifier_group_id] = g.modifier_group_id
                    it[modifier_type] = g.modifier_type
                    it[modifire_name] = g.modifire_name
                    it[modifire_price] = g.modifire_price
                    it[set_price_size] = g.set_price_size
                    it[set_default] = g.set_default
                    it[menu_id] = g.menu_id
                    it[priority] = g.priority
                    it[count_qty] = g.count_qty
                    it[total_tax_percentage] = g.total_tax_percentage
                }
            }
        }
    }

    fun getByMenuId(menuId: String): List<ModifierGroupEntity> = transaction {
        // menuId is parsed with toInt(), so a non-numeric value such as "12a" throws
        // NumberFormatException inside the transaction.
        ModifierGroupTable.selectAll().where { ModifierGroupTable.menu_id eq menuId.toInt() }.map { it.toModifierGroupEntity() }
    }

    fun getAll(): List<ModifierGroupEntity> = transaction {
        ModifierGroupTable.selectAll().map { it.toModifierGroupEntity() }
    }

    /**
     * modifierId is matched against modifier_group_id rather than modifier_id, and id against
     * menu_id. All three conditions must hold, and the rows come back ordered by priority, lowest
     * first.
     */
    fun getModifierGroup(modifierId: Int, id: Int, type: String): List<ModifierGroupEntity> = transaction {
        ModifierGroupTable.selectAll().where {
            (ModifierGroupTable.modifier_group_id eq modifierId) and
                    (ModifierGroupTable.modifier_type eq type) and (ModifierGroupTable.menu_id eq id)
        }.orderBy(ModifierGroupTable.priority, SortOrder.ASC).map { it.toModifierGroupEntity() }
    }

    /**
     * Removes every row, since no condition is given.
     */
    fun deleteAll() = transaction {
        ModifierGroupTable.deleteAll()
    }

    /**
     * The arguments are positional, so their order must match ModifierGroupEntity's constructor
     * parameters.
     */
    private fun ResultRow.toModifierGroupEntity() = ModifierGroupEntity(
        this[ModifierGroupTable.id].toInt(),
        this[ModifierGroupTable.modifier_id],
        this[ModifierGroupTable.modifier_group_id],
        this[ModifierGroupTable.modifier_type],
        this[ModifierGroupTable.modifire_name],
        this[ModifierGroupTable.modifire_price],
        this[ModifierGroupTable.set_price_size],
        this[ModifierGroupTable.set_default],
        this[ModifierGroupTable.menu_id],
        this[ModifierGroupTable.priority],
        this[ModifierGroupTable.count_qty],
        this[ModifierGroupTable.total_tax_percentage]
    )
}
