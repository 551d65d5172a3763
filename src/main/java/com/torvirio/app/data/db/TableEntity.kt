/*
 * Holds one table's data; order id, floor id and floor name may be null.
 */
package com.torvirio.app.data.db

data class TableEntity(
    val id: String,
    val table_number: String,
    val table_name: String,
    val status: String,
    val is_active: String,
    val order_id: String?,
    val floor_id: String?,
    val floor_name: String?
)
