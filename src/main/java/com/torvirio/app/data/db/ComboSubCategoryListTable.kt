/*
 * Exposed schema for combo_sub_category_list; its id key is what the DAO upserts match on.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object ComboSubCategoryListTable : Table("combo_sub_category_list") {
    val id = varchar("id", 50)
    val sub_category_name = varchar("sub_category_name", 255)
    /**
     * Plain text with no foreign-key link to another table.
     */
    val combo_id = varchar("combo_id", 50)

    override val primaryKey = PrimaryKey(id)
}
