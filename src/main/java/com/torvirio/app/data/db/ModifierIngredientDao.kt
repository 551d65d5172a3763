/*
 * Reads and writes modifier group rows in ModifierManagementTable and converts them to and from
 * ModifierIngredientEntity. Each public method opens its own Exposed transaction, so callers do
 * not need to wrap it, and each call commits on its own. insertAll and the private row mapper
 * cover the same ten columns, so an entity that is written and then read back keeps every field.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.SortOrder
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.select
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.transactions.transaction
import org.jetbrains.exposed.sql.upsert

object ModifierIngredientDao {

    /**
     * Upserts each entity by key inside one shared transaction, so the list is written as a single
     * unit; a null id is written as 0.
     */
    fun insertAll(items: List<ModifierIngredientEntity>) = transaction {
        items.forEach { m ->
            ModifierManagementTable.upsert {
                it[id] = m.id ?: 0
                it[menu_id] = m.menu_id
                it[modifier_group_id] = m.modifier_group_id
                it[modifier_group_name] = m.modifier_group_name
                it[free_modifier] = m.free_modifier
                it[max_vale] = m.max_vale
                it[min_vale] = m.min_vale
                it[ingredient_type] = m.ingredient_type
                it[prority] = m.prority
                it[tax] = m.tax
            }
        }
    }

    /**
     * The string is parsed with toInt, so a non-numeric value such as "abc" throws
     * NumberFormatException before any query runs.
     */
    fun getByGroupId(groupId: String): List<ModifierIngredientEntity> = transaction {
        ModifierManagementTable
            .selectAll().where { ModifierManagementTable.modifier_group_id eq groupId.toInt() }
            .map { it.toModifierIngredientEntity() }
    }

    fun getAll(): List<ModifierIngredientEntity> = transaction {
        ModifierManagementTable
            .selectAll()
            .map { it.toModifierIngredientEntity() }
    }


    /**
     * Drops duplicate rows and sorts them by group name, A to Z; rows with the same name have no
     * defined order.
     */
    fun getMenuModifier(menuId: Int): List<ModifierIngredientEntity> = transaction {
        ModifierManagementTable
            .selectAll().where { ModifierManagementTable.menu_id eq menuId }
            .withDistinct()
            .orderBy(ModifierManagementTable.modifier_group_name to SortOrder.ASC)
            .map { it.toModifierIngredientEntity() }
    }

    /**
     * Returns the number of rows removed, or 0 if the table was already empty.
     */
    fun deleteAll(): Int = transaction {
        ModifierManagementTable.deleteAll()
    }

    private fun ResultRow.toModifierIngredientEntity() = ModifierIngredientEntity(
        id = this[ModifierManagementTable.id],
        menu_id = this[ModifierManagementTable.menu_id],
        modifier_group_id = this[ModifierManagementTable.modifier_group_id],
        modifier_group_name = this[ModifierManagementTable.modifier_group_name],
        free_modifier = this[ModifierManagementTable.free_modifier],
        max_vale = this[ModifierManagementTable.max_vale],
        min_vale = this[ModifierManagementTable.min_vale],
        ingredient_type = this[ModifierManagementTable.ingredient_type],
        prority = this[ModifierManagementTable.prority],
        tax = this[ModifierManagementTable.tax]
    )
}
