/*
 * Maps the cart_entity table for Exposed, keyed by an auto-incremented local_cart_id.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object CartEntityTable : Table("cart_entity") {
    /**
     * The database assigns this key, so inserts need not set it.
     */
    val localCartId = integer("local_cart_id").autoIncrement()
    val order_id    = varchar("order_id", 100)
    val item        = text("item")
    val is_combo    = varchar("is_combo", 5)

    override val primaryKey = PrimaryKey(localCartId)
}
