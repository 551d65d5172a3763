/*
 * Defines the tax schema keyed by a string id, with tax_type and apply_to allowed to be null.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object TaxTable : Table("tax") {
    val id = varchar("id", 50)
    val tax_name = varchar("tax_name", 255)
    val tax_percentage = varchar("tax_percentage", 50)   // stored as string
    val tax_type = varchar("tax_type", 50).nullable()
    /**
     * Kept as text of at most five characters, like the is_active column in table_entity.
     */
    val is_active = varchar("is_active", 5)
    val apply_to = varchar("apply_to", 50).nullable()
    override val primaryKey = PrimaryKey(id)
}
