/*
 * Copies TableEntity objects to and from the table_entity table through Exposed: insertAll upserts
 * rows by id, getAll reads every row back, and deleteAllTable clears the table. Each call opens
 * its own transaction, so no state is shared and the calls need no set order.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.transactions.transaction
import org.jetbrains.exposed.sql.upsert

object TableEntityDao {
    fun insertAll(tables: List<TableEntity>) {
        // One transaction covers the whole list, so a failure part way rolls back the batch. An
        // empty list writes nothing, and when an id repeats, its last copy wins.
        transaction {
            tables.forEach { t ->
                TableEntityTable.upsert {
                    it[id] = t.id
                    it[table_number] = t.table_number
                    it[table_name] = t.table_name
                    it[status] = t.status
                    it[is_active] = t.is_active
                    it[order_id] = t.order_id
                    it[floor_id] = t.floor_id
                    it[floor_name] = t.floor_name
                }
            }
        }
    }

    fun getAll(): List<TableEntity> = transaction {
        TableEntityTable.selectAll().map { it.toTableEntity() }
    }

    /**
     * Returns the number of rows deleted, which is zero when the table is already empty.
     */
    fun deleteAllTable(): Int = transaction {
        TableEntityTable.deleteAll()
    }

    /**
     * Reads each column back by name. order_id, floor_id and floor_name come back null when the
     * row holds none.
     */
    private fun ResultRow.toTableEntity() = TableEntity(
        id = this[TableEntityTable.id],
        table_number = this[TableEntityTable.table_number],
        table_name = this[TableEntityTable.table_name],
        status = this[TableEntityTable.status],
        is_active = this[TableEntityTable.is_active],
        order_id = this[TableEntityTable.order_id],
        floor_id = this[TableEntityTable.floor_id],
        floor_name = this[TableEntityTable.floor_name]
    )
}
