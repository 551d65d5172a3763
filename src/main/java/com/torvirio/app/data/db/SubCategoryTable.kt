/*
 * Defines the sub_category table of varchar columns, where only bg_color may be null and id is the
 * primary key that SubCategoryDao upserts against.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object SubCategoryTable : Table("sub_category") {
    val id = varchar("id", 50)
    val sub_category_name = varchar("sub_category_name", 255)
    val category_id = varchar("category_id", 50)
    val sub_category_image = varchar("sub_category_image", 500)
    val is_active = varchar("is_active", 5)
    val bg_color = varchar("bg_color", 50).nullable()

    override val primaryKey = PrimaryKey(id)
}
