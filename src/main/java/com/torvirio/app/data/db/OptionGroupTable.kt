/*
 * Defines the Exposed schema for option_group; id is the primary key that OptionGroupDao upserts
 * on.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object OptionGroupTable : Table("option_group") {
    val id = varchar("id", 50)
    val group_name = varchar("group_name", 255)
    val menu_id = varchar("menu_id", 50)
    override val primaryKey = PrimaryKey(id)
}
