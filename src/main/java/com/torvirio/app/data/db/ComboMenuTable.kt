/*
 * Exposed table mapping for combo_menu, declaring each column as a varchar with a fixed maximum
 * length.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object ComboMenuTable : Table("combo_menu") {
    val id = varchar("id", 50)
    val menu_name = varchar("menu_name", 255)
    /**
     * The price is text of up to 50 characters, not a numeric column.
     */
    val menu_price = varchar("menu_price", 50)
    val menu_image = varchar("menu_image", 500)
    val is_active = varchar("is_active", 5)
    val combo_id = varchar("combo_id", 50)
    val category_id = varchar("category_id", 50)
    val is_chargeable = varchar("is_chargeable", 5)

    /**
     * Rows are keyed by id alone, and each row carries a single combo_id.
     */
    override val primaryKey = PrimaryKey(id)
}
