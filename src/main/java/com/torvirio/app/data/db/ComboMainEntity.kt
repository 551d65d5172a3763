/*
 * Holds one combo row as plain strings, with the three diet flags nullable and every other field
 * required.
 */
package com.torvirio.app.data.db

data class ComboMainEntity(
        val id: String,
        val combo_name: String,
        val combo_price: String,
        val combo_image: String,
        val is_customizable: String,
        val is_active: String,
        val is_veg: String?,
        val is_nonveg: String?,
        val is_jain: String?
)
