/*
 * Stores and reads menu rows in MenuManagementTable through Exposed, with each public method
 * running in its own transaction. insertAll writes incoming MenuEntity lists. The readers filter
 * rows by category, id, name or not at all, and turn each row back into a MenuEntity through the
 * private toMenuEntity mapper. setActive and deleteCategoryMenuItem change or clear the stored
 * rows. The category and name lookups return only rows whose is_active is "Y", so setActive
 * decides which items those two return.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.SortOrder
import org.jetbrains.exposed.sql.and
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.select
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.update
import org.jetbrains.exposed.sql.upsert
import org.jetbrains.exposed.sql.transactions.transaction

object MenuItemDao {
    /**
     * All items are upserted in one transaction, so an exception partway through rolls back the
     * whole list. An empty list writes nothing.
     */
    fun insertAll(items: List<MenuEntity>) = transaction {
        items.forEach { m ->
            MenuManagementTable.upsert {
                it[MenuManagementTable.id] = m.id
                it[menu_name] = m.menu_name
                it[preparation_time] = m.preparation_time
                it[menu_image] = m.menu_image
                it[menu_price] = m.menu_price
                it[menu_discount_price] = m.menu_discount_price
                it[description] = m.description
                it[bg_color] = m.bg_color
                it[out_of_stock] = m.out_of_stock
                it[is_pizza] = m.is_pizza
                it[price_flag] = m.price_flag
                it[default_img] = m.default_img
                it[menu_category_id] = m.menu_category_id
                it[menu_category_name] = m.menu_category_name
                it[sub_category_id] = m.sub_category_id
                it[combo_id] = m.combo_id
                it[is_active] = m.is_active
                it[options_group] = m.options_group
                it[is_veg] = m.is_veg
                it[is_nonveg] = m.is_nonveg
                it[is_jain] = m.is_jain
                it[tax] = m.tax
                it[total_tax_percentage] = m.total_tax_percentage
            }
        }
    }

    /**
     * Returns an empty list when the category has no rows or none of them has is_active "Y".
     */
    fun getByCategory(categoryId: String): List<MenuEntity> = transaction {
        MenuManagementTable
            .selectAll().where { (MenuManagementTable.menu_category_id eq categoryId) and (MenuManagementTable.is_active eq "Y") }
            .map { it.toMenuEntity() }
    }

    /**
     * Returns the number of rows updated, which is 0 when no row has this id.
     */
    fun setActive(menuId: String, isActive: String): Int = transaction {
        MenuManagementTable.update({ MenuManagementTable.id eq menuId }) {
            it[MenuManagementTable.is_active] = isActive
        }
    }

    /**
     * single() throws when no row matches the id, so callers must pass an existing id.
     */
    fun getMenuById(menuId: String): MenuEntity = transaction {
        MenuManagementTable
            .selectAll().where { MenuManagementTable.id eq menuId }
            .single()
            .toMenuEntity()
    }

    /**
     * Matches the search text anywhere in menu_name among active rows, sorted by name. An empty
     * search turns into "%%" and returns every active item.
     */
    fun searchItem(search: String): List<MenuEntity> = transaction {
        MenuManagementTable
            .selectAll().where {
                (MenuManagementTable.is_active eq "Y") and
                (MenuManagementTable.menu_name like "%$search%")
            }
            .orderBy(MenuManagementTable.menu_name to SortOrder.ASC)
            .map { it.toMenuEntity() }
    }

    /**
     * Unlike the other readers, this includes rows whose is_active is not "Y".
     */
    fun getAll(): List<MenuEntity> = transaction {
        MenuManagementTable.selectAll().map { it.toMenuEntity() }
    }

    /**
     * Removes every menu row, not just one category's rows, and returns the count removed.
     */
    fun deleteCategoryMenuItem() : Int = transaction {
        MenuManagementTable.deleteAll()
    }

    /**
     * Copies each column into the MenuEntity field of the same name. Every reader above depends on
     * this, so a new column needs a line here and in insertAll.
     */
    private fun ResultRow.toMenuEntity() = MenuEntity(
        id = this[MenuManagementTable.id],
        menu_name = this[MenuManagementTable.menu_name],
        preparation_time = this[MenuManagementTable.preparation_time],
        menu_image = this[MenuManagementTable.menu_image],
        menu_price = this[MenuManagementTable.menu_price],
        menu_discount_price = this[MenuManagementTable.menu_discount_price],
        description = this[MenuManagementTable.description],
        bg_color = this[MenuManagementTable.bg_color],
        out_of_stock = this[MenuManagementTable.out_of_stock],
        is_pizza = this[MenuManagementTable.is_pizza],
        price_flag = this[MenuManagementTable.price_flag],
        default_img = this[MenuManagementTable.default_img],
        menu_category_id = this[MenuManagementTable.menu_category_id],
        menu_category_name = this[MenuManagementTable.menu_category_name],
        sub_category_id = this[MenuManagementTable.sub_category_id],
        combo_id = this[MenuManagementTable.combo_id],
        is_active = this[MenuManagementTable.is_active],
        options_group = this[MenuManagementTable.options_group],
        is_veg = this[MenuManagementTable.is_veg],
        is_nonveg = this[MenuManagementTable.is_nonveg],
        is_jain = this[MenuManagementTable.is_jain],
        tax = this[MenuManagementTable.tax],
        total_tax_percentage = this[MenuManagementTable.total_tax_percentage],
    )
}
