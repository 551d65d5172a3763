/*
 * Holds one modifier group row, as ModifierIngredientDao stores and reads it in
 * ModifierManagementTable.
 */
package com.torvirio.app.data.db

data class ModifierIngredientEntity(
    val id: Int?,
    val menu_id:Int?,
    val modifier_group_id: Int,
    val modifier_group_name: String?,
    val free_modifier: String?,
    val max_vale: String?,
    val min_vale: String?,
    val ingredient_type: String?,
    val prority: String? = null,
    val tax: String? = null
)
