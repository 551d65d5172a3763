/*
 * Holds one offline order in plain fields, each with a default value, so an instance can be built
 * without arguments.
 */
package com.torvirio.app.data.db

data class OfflineOrderEntity(
    val localOrderId: Int = 0,
    val orderId: String = "",
    val orderJson: String = "",
    val totalAmount: Float = 0f,
    val orderType: String = "",
    val customerId: String = "",
    val tableId: String = "",
    val tableName: String = "",
    val paymentMethod: String = "",
    val syncStatus: String = ""
)
