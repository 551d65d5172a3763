/*
 * Reads and writes OptionTable rows through Exposed and turns each result row into an OptionEntity
 * with one private mapper. Every public method opens its own transaction, so callers need none
 * around them; insertAll writes its whole list inside a single transaction.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.select
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.upsert
import org.jetbrains.exposed.sql.transactions.transaction

object OptionDao {

    /**
     * An empty list runs an empty transaction; upsert lets a resent item update its row instead of
     * failing on a conflict.
     */
    fun insertAll(items: List<OptionEntity>) {
        transaction {
            items.forEach { item ->
                OptionTable.upsert {
                    it[id] = item.id
                    it[option_name] = item.option_name
                    it[option_group_id] = item.option_group_id
                    it[is_active] = item.is_active
                }
            }
        }
    }

    fun getByGroupId(groupId: String): List<OptionEntity> = transaction {
        OptionTable.selectAll().where { OptionTable.option_group_id eq groupId }
            .map { it.toOptionEntity() }
    }

    /**
     * singleOrNull gives null when no row matches or when several do.
     */
    fun getById(id: String): OptionEntity? = transaction {
        OptionTable.selectAll().where { OptionTable.id eq id }
            .singleOrNull()
            ?.toOptionEntity()
    }

    fun getAll(): List<OptionEntity> = transaction {
        OptionTable.selectAll().map { it.toOptionEntity() }
    }

    fun deleteAll(): Int = transaction {
        OptionTable.deleteAll()
    }

    private fun ResultRow.toOptionEntity() = OptionEntity(
        id = this[OptionTable.id],
        option_name = this[OptionTable.option_name],
        option_group_id = this[OptionTable.option_group_id],
        is_active = this[OptionTable.is_active],
    )
}
