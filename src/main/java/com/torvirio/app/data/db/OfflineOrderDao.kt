/*
 * Stores orders made while offline in one table through Exposed, with each public call running in
 * its own transaction. Orders are written from an entity, read back through one shared row mapper,
 * and filtered or updated by their sync status string.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.insert
import org.jetbrains.exposed.sql.select
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.transactions.transaction
import org.jetbrains.exposed.sql.update

object OfflineOrderDao {

    /**
     * Returns the key the database generates for the new row, read back from localOrderId; the
     * entity's own localOrderId is never written.
     */
    fun insert(entity: OfflineOrderEntity): Int = transaction {
        OfflineOrderTable.insert {
            it[orderId] = entity.orderId
            it[orderJson] = entity.orderJson
            it[totalAmount] = entity.totalAmount
            it[orderType] = entity.orderType
            it[customerId] = entity.customerId
            it[tableId] = entity.tableId
            it[tableNameCol] = entity.tableName
            it[paymentMethod] = entity.paymentMethod
            it[syncStatus] = entity.syncStatus
        } get OfflineOrderTable.localOrderId
    }

    fun getOrderById(id: Int): OfflineOrderEntity? = transaction {
        OfflineOrderTable.selectAll().where { OfflineOrderTable.localOrderId eq id }.map { toOfflineOrder(it) }.singleOrNull()
    }

    fun getPending(): List<OfflineOrderEntity> = transaction {
        // Matches the exact string "PENDING", so rows with any other status, including a different
        // letter case, are left out.
        OfflineOrderTable.selectAll().where { OfflineOrderTable.syncStatus eq "PENDING" }.map { toOfflineOrder(it) }
    }

    /**
     * Changes only the row with that local key and yields the count of updated rows, so an unknown
     * key gives zero.
     */
    fun updateSyncStatus(localOrderId: Int, status: String) = transaction {
        OfflineOrderTable.update({ OfflineOrderTable.localOrderId eq localOrderId }) {
            it[syncStatus] = status
        }
    }

    fun getAll(): List<OfflineOrderEntity> = transaction {
        OfflineOrderTable.selectAll().map { toOfflineOrder(it) }
    }

    /**
     * Empties the whole table, removing synced and pending rows alike.
     */
    fun deleteAll() = transaction { OfflineOrderTable.deleteAll() }

    /**
     * The entity's tableName comes from the tableNameCol column.
     */
    private fun toOfflineOrder(row: ResultRow) = OfflineOrderEntity(
        localOrderId = row[OfflineOrderTable.localOrderId],
        orderId = row[OfflineOrderTable.orderId],
        orderJson = row[OfflineOrderTable.orderJson],
        totalAmount = row[OfflineOrderTable.totalAmount],
        orderType = row[OfflineOrderTable.orderType],
        customerId = row[OfflineOrderTable.customerId],
        tableId = row[OfflineOrderTable.tableId],
        tableName = row[OfflineOrderTable.tableNameCol],
        paymentMethod = row[OfflineOrderTable.paymentMethod],
        syncStatus = row[OfflineOrderTable.syncStatus],
    )
}
