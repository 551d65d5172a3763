/*
 * Holds one sub-category row, with fields mapped onto SubCategoryTable columns.
 */
package com.torvirio.app.data.db

data class SubCategoryEntity(
    val id: String,
    val sub_category_name: String,
    val category_id: String,
    val sub_category_image: String,
    val is_active: String,
    val bg_color: String?
)
