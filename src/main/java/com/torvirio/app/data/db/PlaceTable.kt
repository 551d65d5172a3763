/*
 * Defines the Exposed schema for place_entity, keyed by a database-generated integer id that is
 * separate from the text place_id.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object PlaceTable : Table("place_entity") {
    val id = integer("id").autoIncrement()
    val place_name = varchar("place_name", 255)
    val place_id=varchar("place_id",100)
    override val primaryKey = PrimaryKey(id)
}
