/*
 * Writes SubCategoryEntity values into SubCategoryTable through Exposed, with each method running
 * in its own transaction.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.update
import org.jetbrains.exposed.sql.upsert
import org.jetbrains.exposed.sql.transactions.transaction

object SubCategoryDao {

    /**
     * Upserts by the primary key id, so a repeated id overwrites the stored row, and within one
     * list the last entry wins.
     */
    fun insertAll(list: List<SubCategoryEntity>) = transaction {
        list.forEach { sc ->
            SubCategoryTable.upsert {
                it[id] = sc.id
                it[sub_category_name] = sc.sub_category_name
                it[category_id] = sc.category_id
                it[sub_category_image] = sc.sub_category_image
                it[is_active] = sc.is_active
                it[bg_color] = sc.bg_color
            }
        }
    }


    /**
     * Returns the number of rows changed: 0 for an unknown id, otherwise 1, since id is the
     * primary key.
     */
    fun updateImage(id: String, image: String): Int = transaction {
        SubCategoryTable.update({ SubCategoryTable.id eq id }) {
            it[sub_category_image] = image
        }
    }

    fun deleteAll() = transaction {
        SubCategoryTable.deleteAll()
    }
}
