/*
 * Holds one combo menu item, with every field, including price and flags, stored as text.
 */
package com.torvirio.app.data.db

data class ComboMenuEntity(
    val id: String,
    val menu_name: String,
    val menu_price: String,
    val menu_image: String,
    val is_active: String,
    val combo_id: String,
    val category_id: String,
    val is_chargeable: String
)
