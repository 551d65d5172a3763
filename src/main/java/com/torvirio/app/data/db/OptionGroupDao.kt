/*
 * Stores and reads option groups through Exposed, with each call running in its own transaction.
 * insertAll upserts by id, so writing an id that already exists overwrites its name and menu
 * instead of failing. Every reader turns rows into OptionGroupEntity through the private row
 * converter.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.SqlExpressionBuilder.eq
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.select
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.transactions.transaction
import org.jetbrains.exposed.sql.upsert

object OptionGroupDao {
    fun insertAll(items: List<OptionGroupEntity>) {
        transaction {
            items.forEach { item ->
               OptionGroupTable.upsert{
                   it[id]=item.id
                   it[group_name]=item.group_name
                   it[menu_id]=item.menu_id
               }
            }
        }
    }

    fun getByMenuId(id: String) = transaction {
        OptionGroupTable.selectAll().where { OptionGroupTable.menu_id eq id }
            .map { it.toOptionGroupEntity() }
    }

    fun getAll() = transaction {
        OptionGroupTable.selectAll()
            .map { it.toOptionGroupEntity() }
    }
    fun getById(id:String) = transaction {
        OptionGroupTable.selectAll().where{OptionGroupTable.id eq id}
            .singleOrNull()
            ?.toOptionGroupEntity()
    }

    fun deleteAll() = transaction {
        OptionGroupTable.deleteAll()
    }

    private fun ResultRow.toOptionGroupEntity() = OptionGroupEntity(
        id = this[OptionGroupTable.id],
        group_name = this[OptionGroupTable.group_name],
        menu_id = this[OptionGroupTable.menu_id],

    )
}
