/*
 * Defines the table_entity schema for Exposed, keyed by a string id, with order and floor fields
 * optional.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object TableEntityTable : Table("table_entity") {
    val id = varchar("id", 50)
    val table_number = varchar("table_number", 50)
    val table_name = varchar("table_name", 255)
    val status = varchar("status", 50)
    val is_active = varchar("is_active", 5)
    val order_id = varchar("order_id", 50).nullable()
    val floor_id = varchar("floor_id", 50).nullable()
    val floor_name = varchar("floor_name", 255).nullable()
    /**
     * TableEntityDao's upsert matches on this key, so a row with an existing id replaces the
     * stored one.
     */
    override val primaryKey = PrimaryKey(id)
}
