/*
 * Reads and writes category rows through Exposed, with every public method running inside a
 * transaction block. Inserts use upsert, so a category that conflicts with a stored one updates it
 * rather than failing. Reads turn rows back into CategoryEntity through one private mapper. The
 * filtered read joins menu items, so it returns only categories with an active item, ordered by
 * priority and then id.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.JoinType
import org.jetbrains.exposed.sql.Op
import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.SortOrder
import org.jetbrains.exposed.sql.SqlExpressionBuilder.eq
import org.jetbrains.exposed.sql.and
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.select
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.transactions.transaction
import org.jetbrains.exposed.sql.upsert

object CategoryDao {

    /**
     * Removes every category row, with no filter.
     */
    fun deleteAll() = transaction {
        CategoryTable.deleteAll()
    }

    /**
     * All upserts share one transaction, so an exception partway rolls back the earlier ones. An
     * empty list writes nothing.
     */
    fun insertAll(categories: List<CategoryEntity>) = transaction {
        categories.forEach { c ->
            CategoryTable.upsert {
                // Every column is set, so upserting an existing category replaces all of its
                // stored values.
                it[CategoryTable.id]               = c.id
                it[CategoryTable.category_name]    = c.category_name
                it[CategoryTable.is_sub_category]  = c.is_sub_category
                it[CategoryTable.category_image]   = c.category_image
                it[CategoryTable.bg_color]         = c.bg_color
                it[CategoryTable.priority]         = c.priority
                it[CategoryTable.is_veg]           = c.is_veg
                it[CategoryTable.is_nonveg]        = c.is_nonveg
                it[CategoryTable.is_jain]          = c.is_jain
            }
        }
    }

    /**
     * No orderBy is applied, so rows come back in whatever order the database returns them. An
     * empty table gives an empty list.
     */
    fun getAll(): List<CategoryEntity> = transaction {
        CategoryTable.selectAll().map { it.toCategoryEntity() }
    }

    /**
     * Same effect as deleteAll: every category row is removed.
     */
    fun deleteCategory() = transaction {
        CategoryTable.deleteAll()
    }

    /**
     * Returns distinct categories that have at least one active menu item,
     * filtered by the category's food-type flags.
     *
     * @param vegFilter  "Y" = veg-only, "N" = non-veg-only, other = all
     * @param jainFilter "Y" = jain-only, other = no filter
     */
    fun getCategoriesByFoodFlags(vegFilter: String, jainFilter: String): List<CategoryEntity> =
        transaction {
            // Build the veg/non-veg condition
            val vegCondition = when (vegFilter) {
                "N"  -> CategoryTable.is_nonveg eq "Y"
                "Y"  -> CategoryTable.is_veg    eq "Y"
                "ALL"-> Op.TRUE
                else -> Op.TRUE
            }

            // Build the jain condition
            val jainCondition: Op<Boolean> = if (jainFilter == "Y") {
                // Only exactly "Y" narrows the result; "y", "N" or blank all take the no-filter
                // branch.
                CategoryTable.is_jain eq "Y"
            } else {
                // Op.TRUE leaves the combined where clause unchanged.
                Op.TRUE
            }

            // The inner join drops categories that have no menu item, and it yields one row per
            // matching item. withDistinct collapses these back to one row per category, so
            // category 3 with two active items appears once. Null priorities sort last, and ties
            // go to the higher id first.
            CategoryTable
                .join(MenuManagementTable, JoinType.INNER, CategoryTable.id, MenuManagementTable.menu_category_id)
                .let { join ->
                    join.select(CategoryTable.columns)
                        .where {
                            (MenuManagementTable.menu_category_id eq CategoryTable.id) and
                                (MenuManagementTable.is_active eq "Y") and vegCondition and jainCondition
                        }
                        .withDistinct()
                        .orderBy(
                            CategoryTable.priority to SortOrder.ASC_NULLS_LAST,
                            CategoryTable.id       to SortOrder.DESC
                        )
                        .map { it.toCategoryEntity() }
                }
        }

    // ── Mapper ──────────────────────────────────────────────────────────────

    private fun ResultRow.toCategoryEntity() = CategoryEntity(
        id               = this[CategoryTable.id],
        category_name    = this[CategoryTable.category_name],
        is_sub_category  = this[CategoryTable.is_sub_category],
        category_image   = this[CategoryTable.category_image],
        bg_color         = this[CategoryTable.bg_color],
        priority         = this[CategoryTable.priority],
        is_veg           = this[CategoryTable.is_veg],
        is_nonveg        = this[CategoryTable.is_nonveg],
        is_jain          = this[CategoryTable.is_jain],
    )
}
