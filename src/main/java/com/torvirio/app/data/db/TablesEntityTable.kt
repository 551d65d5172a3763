/*
 * Defines the tables_entity schema with a database-generated integer id, a table number, a floor
 * name and an availability field.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object TablesEntityTable : Table("tables_entity") {
    val id = integer("id").autoIncrement()
    val table_number = varchar("table_number", 50)
    val floor_name = varchar("floor_name", 255)
    val is_available = varchar("is_available", 5)
    override val primaryKey = PrimaryKey(id)
}
