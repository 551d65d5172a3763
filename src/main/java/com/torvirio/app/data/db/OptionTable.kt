/*
 * Defines the Exposed schema for option_entity; each option refers to its group by option_group_id
 * and keeps is_active as text of up to five characters.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object OptionTable : Table("option_entity") {
    val id = varchar("id", 50)
    val option_name = varchar("option_name", 255)
    val option_group_id = varchar("option_group_id", 50)
    val is_active = varchar("is_active", 5)
    override val primaryKey = PrimaryKey(id)
}
