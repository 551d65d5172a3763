/*
 * Exposed table definition for the combo_main_list table, keyed by a string id; prices and yes/no
 * flags are stored as short strings, and only the three diet flags may be null.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object ComboMainListTable : Table("combo_main_list") {
    val id              = varchar("id", 50)
    val combo_name      = varchar("combo_name", 255)
    val combo_price     = varchar("combo_price", 50)
    val combo_image     = varchar("combo_image", 500)
    val is_customizable = varchar("is_customizable", 5)
    val is_active       = varchar("is_active", 5)
    val is_veg          = varchar("is_veg", 5).nullable()
    val is_nonveg       = varchar("is_nonveg", 5).nullable()
    val is_jain         = varchar("is_jain", 5).nullable()

    /**
     * The string id column is the primary key, so two combos cannot share an id.
     */
    override val primaryKey = PrimaryKey(id)
}
