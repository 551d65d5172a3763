/*
 * Defines the offline_order table through Exposed, with one row per locally saved order, keyed by
 * an auto-incremented integer.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object OfflineOrderTable : Table("offline_order") {
    val localOrderId = integer("local_order_id").autoIncrement()
    val orderId = varchar("order_id", 100)
    /**
     * A text column, so the order JSON has no length cap, unlike the varchar columns.
     */
    val orderJson = text("order_json")
    val totalAmount = float("total_amount")
    val orderType = varchar("order_type", 50)
    val customerId = varchar("customer_id", 50)
    val tableId = varchar("table_id", 50)
    /**
     * Named tableNameCol because Exposed's Table already has a tableName property.
     */
    val tableNameCol = varchar("table_name", 255)
    val paymentMethod = varchar("payment_method", 100)
    val syncStatus = varchar("sync_status", 20)

    override val primaryKey = PrimaryKey(localOrderId)
}
