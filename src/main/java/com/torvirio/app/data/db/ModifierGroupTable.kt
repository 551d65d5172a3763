/*
 * Defines the modifier_group table schema for the Exposed SQL library: an auto-incrementing
 * integer key plus nullable integer and length-bounded text columns.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object ModifierGroupTable : Table("modifier_group") {
    /**
     * The database assigns this value on insert, and it is the only column that cannot be null.
     */
    val id = integer("id").autoIncrement()
    val modifier_id = integer("modifier_id").nullable()
    val modifier_group_id = integer("modifier_group_id").nullable()
    val modifier_type = varchar("modifier_type", 50).nullable()
    val modifire_name = varchar("modifire_name", 255).nullable()
    val modifire_price = varchar("modifire_price", 50).nullable()
    /**
     * Text here and in set_default is limited to 5 characters.
     */
    val set_price_size = varchar("set_price_size", 5).nullable()
    val set_default = varchar("set_default", 5).nullable()
    val menu_id = integer("menu_id").nullable()
    val priority = varchar("priority", 50).nullable()
    val count_qty = varchar("count_qty", 50).nullable()
    val total_tax_percentage = varchar("total_tax_percentage", 50).nullable()
    override val primaryKey = PrimaryKey(id)
}
