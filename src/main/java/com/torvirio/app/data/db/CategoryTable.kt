/*
 * Defines the Exposed schema for the Category table: length-limited string columns, nullable
 * colour, priority and diet flags, keyed by id.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object CategoryTable : Table("Category") {
    val id = varchar("id", 50)
    val category_name = varchar("category_name", 255)
    val is_sub_category = varchar("is_sub_category", 10)
    val category_image = varchar("category_image", 500)
    val bg_color = varchar("bg_color", 50).nullable()
    val priority = integer("priority").nullable()
    val is_veg = varchar("is_veg", 5).nullable()
    val is_nonveg = varchar("is_nonveg", 5).nullable()
    val is_jain = varchar("is_jain", 5).nullable()

    /**
     * With id as the primary key, two category rows can never share an id.
     */
    override val primaryKey = PrimaryKey(id)
}
