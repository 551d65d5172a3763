/*
 * Declares the Exposed schema for the "menu_management" table, one row per menu item keyed by a
 * string id; prices, taxes and yes/no flags are all stored as text, so callers must parse them
 * after reading.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object MenuManagementTable : Table("menu_management") {
    val id = varchar("id", 50)
    val menu_name = varchar("menu_name", 500).nullable()
    val preparation_time = varchar("preparation_time", 50).nullable()
    val menu_image = varchar("menu_image", 500)
    val menu_price = varchar("menu_price", 50)
    val menu_discount_price = varchar("menu_discount_price", 50).nullable()
    val description = varchar("description", 1000).nullable()
    val bg_color = varchar("bg_color", 50).nullable()
    /**
     * Flags such as this are text columns capped at five characters rather than booleans.
     */
    val out_of_stock = varchar("out_of_stock", 5)
    val is_pizza = varchar("is_pizza", 5)
    val price_flag = varchar("price_flag", 50).nullable()
    val default_img = varchar("default_img", 500).nullable()
    val menu_category_id = varchar("menu_category_id", 50)
    val menu_category_name = varchar("menu_category_name", 255).nullable()
    val sub_category_id = varchar("sub_category_id", 50).nullable()
    /**
     * Unlike the other identifiers, combo_id is a nullable integer.
     */
    val combo_id = integer("combo_id").nullable()
    val is_active = varchar("is_active", 5)
    /**
     * Non-null with no length limit, so every insert must supply some value here.
     */
    val options_group = text("options_group")
    val is_veg = varchar("is_veg", 5).nullable()
    val is_nonveg = varchar("is_nonveg", 5).nullable()
    val is_jain = varchar("is_jain", 5).nullable()
    val tax = text("tax").nullable()
    val total_tax_percentage = varchar("total_tax_percentage", 50).nullable()

    /**
     * Inserting a duplicate id breaks the primary-key constraint.
     */
    override val primaryKey = PrimaryKey(id)
}
