/*
 * Holds one Gson-decoded response that bundles a status code and message with lists of menu,
 * category, serving size, modifier, tax and option database entities. None of the fields has a
 * default. A key missing from the JSON therefore leaves its field null rather than an empty list,
 * so callers must null-check each list before using its rows.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName
import com.torvirio.app.data.db.CategoryEntity
import com.torvirio.app.data.db.MenuEntity
import com.torvirio.app.data.db.MenuServingSizeEntity
import com.torvirio.app.data.db.ModifierGroupEntity
import com.torvirio.app.data.db.ModifierIngredientEntity
import com.torvirio.app.data.db.ModifierSizeTableEntity
import com.torvirio.app.data.db.OptionEntity
import com.torvirio.app.data.db.OptionGroupEntity
import com.torvirio.app.data.db.SubCategoryEntity
import com.torvirio.app.data.db.TaxTableEntity

data class ItemDbResponse(
    @SerializedName("code") val code: Int?,

    @SerializedName("is_combo") val isCombo: String?,
    @SerializedName("message") val message: String?,

    @SerializedName("menu_category_item") val menuCategoryItem: List<com.torvirio.app.data.db.CategoryEntity>?,
    @SerializedName("menu_items") val menuItems: List<MenuEntity>?,
    @SerializedName("menu_serving_size") val menuServingSize: List<MenuServingSizeEntity>?,
    @SerializedName("menu_sub_category_list") val menuSubCategoryList: List<SubCategoryEntity>?,

    // Relational Data
    @SerializedName("modifier_group") val modifierGroup: List<ModifierGroupEntity>?,
    @SerializedName("modifier_ingredient") val modifierIngredient: List<ModifierIngredientEntity>?,
    @SerializedName("modifier_size") val modifierSize: List<ModifierSizeTableEntity>?,
    @SerializedName("taxes") val taxes: List<TaxTableEntity>?,

    // Option groups and their options
    @SerializedName("options") val options: List<com.torvirio.app.data.db.OptionGroupEntity>?,
    @SerializedName("options_name") val options_name: List<com.torvirio.app.data.db.OptionEntity>?
)
