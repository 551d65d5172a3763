/*
 * Holds one combo-category row; combo_id is the key ComboCategoryListDao filters by.
 */
package com.torvirio.app.data.db

data class ComboCategoryEntity(
    val id: String,
    val category_name: String,
    val combo_id: String
)
