/*
 * Turns stored category entities into CategoryItem objects by copying the same eight fields one to
 * one. It then publishes only what applyFoodFilter keeps for the given filter, which may be null.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.db.CategoryEntity
import com.torvirio.app.data.model.category.CategoryItem

internal fun MenuViewModel.loadCategoriesSuccess(localCats: List<CategoryEntity>, filter: String?) {
    val cat = localCats.map {
        CategoryItem(
            id = it.id,
            category_name = it.category_name,
            is_sub_category = it.is_sub_category,
            category_image = it.category_image,
            bg_color = it.bg_color,
            is_veg = it.is_veg,
            is_nonveg = it.is_nonveg,
            is_jain = it.is_jain
        )
    }
    _categories.value = applyFoodFilter(cat, filter)
}
