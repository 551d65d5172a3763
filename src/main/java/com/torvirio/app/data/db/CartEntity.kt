/*
 * Holds one cart row: order id, item text and combo flag.
 */
package com.torvirio.app.data.db

data class CartEntity(
    val localCartId: Int = 0,
    val order_id: String,
    var item: String,
    val is_combo: String,
)
