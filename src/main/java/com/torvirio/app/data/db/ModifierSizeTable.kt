/*
 * Declares the modifier_size table schema that ModifierSizeDao reads and writes, with id as its
 * primary key and menu_id, serving_name, the flag and the prices allowed to be null.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object ModifierSizeTable : Table("modifier_size") {
    val id = long("id") // Primary Key
    val modifier_id = varchar("modifier_id", 50) // not null
    val serving_name = varchar("serving_name", 255).nullable()
    val serving_size_id_flag = varchar("serving_size_id_flag", 5).nullable()
    val serving_size_prices = varchar("serving_size_prices", 50).nullable()
    val serving_size_id = varchar("serving_size_id", 50) // not null
    val menu_id = varchar("menu_id", 50).nullable()

    override val primaryKey = PrimaryKey(id)
}
