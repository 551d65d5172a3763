package com.torvirio.app.data.model.misc

import com.torvirio.app.data.db.ComboCategoryEntity
import com.torvirio.app.data.db.ComboMainEntity
import com.torvirio.app.data.db.ComboMenuEntity
import com.torvirio.app.data.db.ComboSubCategoryEntity

/**
 * Each list may be null, which differs from empty. The two menu-item lists reuse the category and
 * subcategory entity types.
 */
data class ComboItemDbResponse(

	var code: Int,
	var message: String,
	var combo_main_list: List<ComboMainEntity>?,
	var combo_category_list: List<ComboCategoryEntity>?,
	var combo_subCategory_list: List<ComboSubCategoryEntity>?,
	var combo_menu_level_data_list: List<ComboMenuEntity>?,
	var combo_menu_array: List<ComboMenuEntity>?,
	var combo_category_menu_item_list: List<ComboCategoryEntity>?,
	var combo_subcategory_menu_item_list: List<ComboSubCategoryEntity>?,
)
