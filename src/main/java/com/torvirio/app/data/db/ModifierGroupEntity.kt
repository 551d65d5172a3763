/*
 * Holds one modifier group record as immutable values named like the modifier_group table columns.
 */
package com.torvirio.app.data.db

/**
 * Only id is required; other fields take defaults when omitted, yet still accept null.
 */
data class ModifierGroupEntity(
    val id: Int,
    val modifier_id: Int? = 0,
    val modifier_group_id: Int? = 0,
    val modifier_type: String? = null,
    val modifire_name: String? = null,
    val modifire_price: String? = null,
    val set_price_size: String? = null,
    val set_default: String? = null,
    val menu_id: Int? = 0,
    val priority: String? = "",
    val count_qty: String? = "",
    val total_tax_percentage: String? = "0"
)
