/*
 * Holds one category record, field for field matching the Category table; bg_color defaults empty.
 */
package com.torvirio.app.data.db

data class CategoryEntity(
    val id: String,
    val category_name: String,
    val is_sub_category: String,
    val category_image: String,
    val bg_color: String? = "",
    val priority: Int?,
    val is_veg: String?,
    val is_nonveg: String?,
    val is_jain: String?
)
