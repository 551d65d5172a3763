/*
 * Defines the Exposed table for a menu's serving sizes, storing every column as varchar and keying
 * rows by id.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

/** LocalDB table for menu serving sizes. */
object MenuServingSizeTable : Table("menu_serving_size") {
    val id = varchar("id", 50)
    val menu_id = varchar("menu_id", 50)
    val serving_name = varchar("serving_name", 255)
    /**
     * Prices are stored as text of up to 50 characters, not as numbers.
     */
    val serving_price = varchar("serving_price", 50)
    val serving_discount = varchar("serving_discount", 50).nullable()
    val serving_size_id = varchar("serving_size_id", 50).nullable()

    override val primaryKey = PrimaryKey(id)
}
