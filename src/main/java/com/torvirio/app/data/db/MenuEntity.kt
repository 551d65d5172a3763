/*
 * Holds one menu item as an immutable data class with no database mapping of its own. Flags such
 * as out_of_stock, is_pizza and is_active are strings rather than booleans.
 */
package com.torvirio.app.data.db

data class MenuEntity(
    val id: String,
    val menu_name: String? = null,
    val preparation_time: String? = null,
    val menu_image: String,
    val menu_price: String,
    val menu_discount_price: String?,
    val description: String? = "",
    val bg_color: String? = "",
    val out_of_stock: String,
    val is_pizza: String,
    val price_flag: String?,
    val default_img: String? = "",
    val menu_category_id: String,
    val menu_category_name: String?,
    val sub_category_id: String?,
    val combo_id: Int?,
    val is_active: String,
    val options_group: String,
    val is_veg: String?,
    val is_nonveg: String?,
    val is_jain: String?,
    val tax: String?,
    val total_tax_percentage: String? = ""
)
