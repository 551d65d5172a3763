/*
 * Defines the combo_category_list table, keyed by id, which links a category name to a combo id.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object ComboCategoryListTable : Table("combo_category_list") {
    val id = varchar("id", 50)

    val category_name = varchar("category_name", 255)

    val combo_id = varchar("combo_id", 50)


    override val primaryKey = PrimaryKey(id)
}
