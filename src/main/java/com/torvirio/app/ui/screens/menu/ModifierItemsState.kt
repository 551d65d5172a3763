package com.torvirio.app.ui.screens.menu

import com.torvirio.app.data.model.menu.AllergiesArrayItem
import com.torvirio.app.data.model.menu.IncludedIngredientItem
import com.torvirio.app.data.model.menu.OptionalIngredientItem
import com.torvirio.app.data.model.menu.RequiredIngredientItem

/**
 * State class to hold all modifier items
 */
data class ModifierItemsState(
    val requiredIngredient:List<RequiredIngredientItem> = emptyList(),
    val optionalIngredient:List<OptionalIngredientItem> = emptyList(),
    val includedIngredient:List<IncludedIngredientItem> = emptyList(),
    val allergiesAdd: List<AllergiesArrayItem> = emptyList()
)
