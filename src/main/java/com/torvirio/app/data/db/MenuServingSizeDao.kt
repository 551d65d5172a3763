/*
 * Reads and writes serving-size rows of MenuServingSizeTable through Exposed, and each public call
 * runs in its own transaction. insertAll upserts entities one at a time. The query methods filter
 * by menu or serving size and map each result row back to a MenuServingSizeEntity. deleteAll
 * empties the table. The object holds no state of its own beyond the table, and the code requires
 * no order of calls.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.DecimalColumnType
import org.jetbrains.exposed.sql.SortOrder
import org.jetbrains.exposed.sql.SqlExpressionBuilder.eq
import org.jetbrains.exposed.sql.SqlExpressionBuilder.neq
import org.jetbrains.exposed.sql.and
import org.jetbrains.exposed.sql.castTo
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.select
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.transactions.transaction
import org.jetbrains.exposed.sql.upsert

object MenuServingSizeDao {

    /**
     * All items share one transaction, so an exception in any upsert rolls back the whole batch.
     * An empty list writes nothing.
     */
    fun insertAll(items: List<MenuServingSizeEntity>) = transaction {
        items.forEach { s ->
            MenuServingSizeTable.upsert {
                it[id] = s.id
                it[menu_id] = s.menu_id
                it[serving_name] = s.serving_name
                it[serving_price] = s.serving_price
                it[serving_discount] = s.serving_discount
                it[serving_size_id] = s.serving_size_id
            }
        }
    }

    /**
     * No ordering is applied, so rows come back in whatever order the database returns them. The
     * result is an empty list when no row matches.
     */
    fun getByMenuId(menuId: String): List<MenuServingSizeEntity> = transaction {
        MenuServingSizeTable.selectAll().where { MenuServingSizeTable.menu_id eq menuId }
            .map { it.toMenuServingSizeEntity() }
    }

    fun getAll(): List<MenuServingSizeEntity> = transaction {
        MenuServingSizeTable.selectAll().map { it.toMenuServingSizeEntity() }
    }

    fun getMenuServingSize(menuId: String): List<MenuServingSizeEntity> = transaction {
        // Because of the decimal casts, a discount of 9.5 sorts before 10, even where a text
        // comparison would put "10" first.
        MenuServingSizeTable.selectAll().where {
            // Rows with an empty serving_name are left out. Sorting by discount, then price, both
            // ascending as numbers, puts the smallest discount first, with ties going to the lower
            // price.
            MenuServingSizeTable.menu_id eq menuId and
                    (MenuServingSizeTable.serving_name neq "")
        }
            .orderBy(MenuServingSizeTable.serving_discount.castTo(DecimalColumnType(15, 2)) to SortOrder.ASC,
                MenuServingSizeTable.serving_price.castTo(DecimalColumnType(15, 2)) to SortOrder.ASC)
            .map { row ->
                MenuServingSizeEntity(
                    id = row[MenuServingSizeTable.id],
                    menu_id = row[MenuServingSizeTable.menu_id],
                    serving_name = row[MenuServingSizeTable.serving_name],
                    serving_price = row[MenuServingSizeTable.serving_price],
                    serving_discount = row[MenuServingSizeTable.serving_discount],
                    serving_size_id = row[MenuServingSizeTable.serving_size_id]
                )
            }
    }

    /**
     * The id parameter is matched against serving_size_id, not the row's id column. If several
     * rows match, the first one returned wins, and the result is null when none match.
     */
    fun getMenuServingByIdSize(id: String, menuId: String): MenuServingSizeEntity? = transaction {
        MenuServingSizeTable.selectAll().where {
            (MenuServingSizeTable.serving_size_id eq id) and
                    (MenuServingSizeTable.menu_id eq menuId)
        }
            .map { it.toMenuServingSizeEntity() }
            .firstOrNull()
    }

    /**
     * Returns the number of rows deleted.
     */
    fun deleteAll(): Int = transaction { MenuServingSizeTable.deleteAll() }

    /**
     * Shared by getByMenuId, getAll and getMenuServingByIdSize. getMenuServingSize builds the same
     * entity inline.
     */
    private fun ResultRow.toMenuServingSizeEntity() = MenuServingSizeEntity(
        id = this[MenuServingSizeTable.id],
        menu_id = this[MenuServingSizeTable.menu_id],
        serving_name = this[MenuServingSizeTable.serving_name],
        serving_price = this[MenuServingSizeTable.serving_price],
        serving_discount = this[MenuServingSizeTable.serving_discount],
        serving_size_id = this[MenuServingSizeTable.serving_size_id]
    )
}
