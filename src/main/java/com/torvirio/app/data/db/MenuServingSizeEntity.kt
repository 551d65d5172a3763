package com.torvirio.app.data.db

/** LocalDB entity for a serving size of a menu. */
data class MenuServingSizeEntity(
    val id: String,
    val menu_id: String,
    val serving_name: String,
    val serving_price: String,
    val serving_discount: String? = null,
    val serving_size_id: String? = null
)
