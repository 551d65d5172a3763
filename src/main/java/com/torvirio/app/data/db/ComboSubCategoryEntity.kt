/*
 * Holds one combo sub-category row, linked to its combo by combo_id.
 */
package com.torvirio.app.data.db

data class ComboSubCategoryEntity(
    val id: String,
    val sub_category_name: String,
    val combo_id: String
)
