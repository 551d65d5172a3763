package com.torvirio.app.data.model.misc

import com.torvirio.app.data.db.ComboCategoryListTable
import com.torvirio.app.data.db.ComboMainEntity
import com.torvirio.app.data.db.ComboMenuEntity
import com.torvirio.app.data.db.ComboMenuTable
import com.torvirio.app.data.db.ComboSubCategoryListTable

/**
 * Each list may be null, which differs from empty. The two menu-item lists reuse the category and
 * subcategory table types.
 */
data class ComboItemDbResponse(

	var code: Int,
	var message: String,
	var combo_main_list: List<ComboMainEntity>?,
	var combo_category_list: List<ComboCategoryListTable>?,
	var combo_subCategory_list: List<ComboSubCategoryListTable>?,
	var combo_menu_level_data_list: List<ComboMenuTable>?,
	var combo_menu_array: List<ComboMenuEntity>?,
	var combo_category_menu_item_list: List<ComboCategoryListTable>?,
	var combo_subcategory_menu_item_list: List<ComboSubCategoryListTable>?,
)
